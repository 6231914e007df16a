// Stand-in for Minecraft's ClientLevel, written for this project; not the real game.
// It changes only through the server's block updates.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private long gameTime;

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void tick() {
        gameTime++;
    }
}
