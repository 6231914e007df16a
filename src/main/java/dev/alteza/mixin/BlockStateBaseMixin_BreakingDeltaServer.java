package dev.alteza.mixin;

import dev.alteza.server.ServerVeinTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Server-side counterpart to {@link dev.alteza.mixin.client.BlockStateBaseMixin_BreakingDelta}:
 * while a server player with vein mode enabled mines the active vein's origin, per-tick mining
 * progress is divided by the vein's size, so breaking the vein takes roughly as long as
 * breaking each of its blocks.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBaseMixin_BreakingDeltaServer {
    @Inject(
        method = "getDestroyProgress",
        at = @At("RETURN"),
        cancellable = true
    )
    private void betterminer$slowForVeinOnServer(Player player, BlockGetter world, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        // Only server players are tracked; calls for other players or client-side copies fall
        // through unchanged.
        if (!(player instanceof ServerPlayer sp)) return;
        ServerVeinTracker.Entry t = ServerVeinTracker.of(sp);
        if (!t.veinModeEnabled) return;
        // Only the vein's origin is slowed, so other blocks mined during vein mode keep normal
        // speed.
        if (t.activeOrigin == null || !pos.equals(t.activeOrigin)) return;
        int n = t.activeSize;
        // A size of 0 or 1 is left alone, which also avoids dividing by zero.
        if (n <= 1) return;
        // Dividing per-tick progress by n makes the origin take n times as long; for example 0.25
        // per tick (4 ticks) with n = 8 becomes 0.03125 (32 ticks).
        cir.setReturnValue(cir.getReturnValueF() / n);
    }
}
