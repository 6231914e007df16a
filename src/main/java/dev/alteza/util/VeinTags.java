/*
 * Decides whether a block state may start a vein. Config flags switch the log and ore tag checks
 * on or off. The one-argument form reads ConfigManager's shared config on every call.
 */
package dev.alteza.util;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.config.ConfigManager;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public final class VeinTags {

    private VeinTags() {
    }

    /** Uses the global config. */
    public static boolean isVeinable(BlockState state) {
        return isVeinable(state, ConfigManager.get());
    }

    /** Checks the state against the given config. */
    public static boolean isVeinable(BlockState state, BetterMinerConfig cfg) {
        if (cfg.affectLogs && state.is(BlockTags.LOGS)) {
            return true;
        }
        if (cfg.affectOres && state.is(ConventionalBlockTags.ORES)) {
            return true;
        }
        // With both flags off every state is rejected, so the state-based search always returns
        // empty.
        return false;
    }
}
