package dev.alteza.mixin.client;

import dev.alteza.client.ClientVeinState;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-side break progress scaling: while vein mode is on and the active vein's origin is
 * being mined, per-tick progress is divided by the vein's size.
 *
 * <p>Calls on a server-side level (e.g. the integrated server) are skipped so the progress is
 * not scaled here on both sides.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBaseMixin_BreakingDelta {
    @Inject(
        method = "getDestroyProgress",
        at = @At("RETURN"),
        cancellable = true
    )
    private void betterminer$slowForVein(Player player, BlockGetter world, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        // Server-side levels, including the integrated server, are scaled by the server mixin;
        // skipping them avoids dividing twice. A non-Level BlockGetter still passes.
        if (world instanceof Level lvl && !lvl.isClientSide()) return;
        if (!ClientVeinState.veinModeEnabled) return;
        if (!ClientVeinState.hasActiveVein()) return;
        // Other blocks mined while vein mode is on keep their normal progress.
        if (!pos.equals(ClientVeinState.activeOrigin)) return;
        int n = ClientVeinState.activeSize;
        // n of 0 or 1 needs no scaling and would risk division by zero.
        if (n <= 1) return;
        // Same scaling as the server, so the client's crack animation tracks the server's timing.
        cir.setReturnValue(cir.getReturnValueF() / n);
    }
}
