package dev.alteza.mixin.client;

import dev.alteza.client.ClientVeinState;
import dev.alteza.util.VeinTags;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stops the in-progress break when the vein toggle flips mid-vein, and starts vein detection
 * when a new veinable block begins to be mined.
 */
@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {

    @Unique
    private boolean betterminer$lastToggleState = false;
    @Unique
    private boolean betterminer$toggleStateInitialized = false;

    @Inject(method = "continueDestroyBlock", at = @At("HEAD"), cancellable = true)
    private void betterminer$resetOnToggleFlip(BlockPos pos, Direction direction, CallbackInfoReturnable<Boolean> cir) {
        boolean now = ClientVeinState.veinModeEnabled;
        // The first call only records the toggle state, so a mode set before any mining never
        // counts as a flip.
        if (!betterminer$toggleStateInitialized) {
            betterminer$lastToggleState = now;
            betterminer$toggleStateInitialized = true;
            return;
        }
        // A flip is consumed even when no vein is active, so it is not acted on later.
        if (now != betterminer$lastToggleState) {
            betterminer$lastToggleState = now;
            // Stop vanilla's digging immediately so the in-progress break stops accumulating.
            if (ClientVeinState.hasActiveVein()) {
                ((MultiPlayerGameMode) (Object) this).stopDestroyBlock();
                ClientVeinState.clear();
                // Returning false cancels vanilla's continue call for this tick, so no further
                // progress is added.
                cir.setReturnValue(false);
                return;
            }
        }

        // Nothing to do when vein mode is off or the current origin is still being mined.
        if (!ClientVeinState.veinModeEnabled) return;
        // Re-mining the current origin must not restart detection, which would reset the vein
        // every tick.
        if (pos.equals(ClientVeinState.activeOrigin)) return;

        // A new block is being mined: only act on blocks that can form a vein.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        // Non-veinable blocks leave the previous vein state in place.
        if (!VeinTags.isVeinable(level.getBlockState(pos))) return;

        // Vanilla's call is not cancelled; the new origin is handed to the vein state.
        ClientVeinState.onStartBreaking(level, pos);
    }
}
