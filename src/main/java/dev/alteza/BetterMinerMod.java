/*
 * Wires the server side of vein mining: it loads the config, registers payloads and commands,
 * hooks block breaking, ticks the scheduler and handles join and leave. ServerVeinTracker records
 * a break before it happens. After the break, if the player has vein mode on and the block is
 * veinable, the vein is queued in ServerVeinScheduler.
 */
package dev.alteza;

import dev.alteza.config.ConfigManager;
import dev.alteza.network.ConfigSyncS2CPayload;
import dev.alteza.network.NetworkChannels;
import dev.alteza.server.ServerConfigCommands;
import dev.alteza.server.ServerVeinScheduler;
import dev.alteza.server.ServerVeinTracker;
import dev.alteza.util.VeinTags;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Common/server entry point: loads the config, registers networking and
 * commands, and hooks block breaking so the server runs the vein break.
 */
public final class BetterMinerMod implements ModInitializer {

	public static final String MOD_ID = "betterminer";

	@Override
	public void onInitialize() {
		ConfigManager.load();
		NetworkChannels.registerCommon();
		NetworkChannels.registerServer();

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			ServerConfigCommands.register(dispatcher);
		});

		// Always returns true, so the break is never cancelled; it only records the player,
		// position, state and game time.
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			if (!(player instanceof ServerPlayer sp)) return true;
			if (world.isClientSide()) return true;
			ServerVeinTracker.markStart(sp, pos, state, world.getGameTime());
			return true;
		});

		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (!(player instanceof ServerPlayer sp)) return;
			if (world.isClientSide()) return;
			if (!(world instanceof ServerLevel level)) return;

			ServerVeinTracker.Entry tracker = ServerVeinTracker.of(sp);
			// Runs before the checks below, so the active entry is reset even when no vein break
			// follows.
			ServerVeinTracker.clearActive(tracker);

			if (!tracker.veinModeEnabled) return;
			if (!VeinTags.isVeinable(state)) return;
			if (tracker.inVeinBreak) return;

			// If enqueueVein triggers another AFTER event for the same player, this flag makes
			// that nested call return at the check above. The finally block resets the flag even
			// if enqueueVein throws.
			tracker.inVeinBreak = true;
			try {
				ServerVeinScheduler.enqueueVein(level, sp, pos, state.getBlock());
			} finally {
				tracker.inVeinBreak = false;
			}
		});

		ServerTickEvents.END_SERVER_TICK.register(ServerVeinScheduler::tick);

		// Push the server config to each player on join.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			ServerPlayer p = handler.player;
			// Clients that have not registered the payload are skipped, so players without the mod
			// can still join.
			if (ServerPlayNetworking.canSend(p, ConfigSyncS2CPayload.TYPE)) {
				ServerPlayNetworking.send(p,
					ConfigSyncS2CPayload.fromConfig(ConfigManager.get()));
			}
		});

		// Clean up per-player state when they leave the server.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			// Both stores are keyed by the player's UUID, so this drops that player's entries from
			// each.
			ServerVeinScheduler.forget(handler.player.getUUID());
			ServerVeinTracker.forget(handler.player.getUUID());
		});
	}
}
