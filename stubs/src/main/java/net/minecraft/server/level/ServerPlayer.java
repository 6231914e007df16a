// Stand-in for Minecraft's ServerPlayer, written for this project; not the real game.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    /**
     * Kept on the player and changed only through setPermissionLevel, whereas the game works it
     * out from the server's operator list.
     */
    private int permissionLevel;
    private boolean removed;

    public ServerPlayer(String name, ServerLevel level, int permissionLevel, ServerGamePacketListenerImpl connection) {
        super(name, level);
        this.permissionLevel = permissionLevel;
        this.connection = connection;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }
}
