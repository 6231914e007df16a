// Stand-in for Minecraft's MultiPlayerGameMode (client mining), written for this project; not the real game.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private BlockPos destroyBlockPos;
    private float destroyProgress;
    private boolean isDestroying;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean startDestroyBlock(BlockPos pos, Direction direction) {
        InteractionResult result = AttackBlockCallback.EVENT.invoker()
                .interact(minecraft.player, minecraft.level, InteractionHand.MAIN_HAND, pos, direction);
        if (result != InteractionResult.PASS) return false;
        minecraft.connection.sendAction(ClientPacketListener.START_DESTROY, pos);
        // The game's client removes the block itself when mining ends, at once for a creative
        // player, but this stub never changes the level here, so the block stays until the
        // server's block update arrives.
        if (!minecraft.player.isCreative()) {
            isDestroying = true;
            destroyBlockPos = pos;
            destroyProgress = 0;
        }
        return true;
    }

    public boolean continueDestroyBlock(BlockPos pos, Direction direction) {
        if (!isDestroying || !pos.equals(destroyBlockPos)) return startDestroyBlock(pos, direction);
        destroyProgress += minecraft.level.getBlockState(pos).getDestroyProgress(minecraft.player, minecraft.level, pos);
        if (destroyProgress >= 1.0f) {
            isDestroying = false;
            destroyProgress = 0;
            minecraft.connection.sendAction(ClientPacketListener.STOP_DESTROY, pos);
        }
        return true;
    }

    public void stopDestroyBlock() {
        if (isDestroying) minecraft.connection.sendAction(ClientPacketListener.ABORT_DESTROY, destroyBlockPos);
        isDestroying = false;
        destroyProgress = 0;
    }
}
