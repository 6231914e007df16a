package dev.alteza.client;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.network.VeinStartBreakC2SPayload;
import dev.alteza.util.VeinSearch;
import dev.alteza.util.VeinTags;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side vein-mode state and the vein the player is currently breaking.
 *
 * <p>When the player starts breaking a veinable block, the connected vein is
 * searched locally and the server is notified of the origin and vein size.
 */
public final class ClientVeinState {

	/**
	 * Volatile because the command and key handlers write it while the join callback reads it.
	 */
	public static volatile boolean veinModeEnabled = false;

	public static BlockPos activeOrigin = null;
	public static List<BlockPos> activeVein = List.of();
	/**
	 * Never below 1: an empty or failed search still counts the origin block itself.
	 */
	public static int activeSize = 1;

	private ClientVeinState() {}

	public static void onStartBreaking(Level world, BlockPos pos) {
		if (!veinModeEnabled) {
			clear();
			return;
		}
		BetterMinerConfig cfg = ClientConfigHolder.effective();
		BlockState state = world.getBlockState(pos);
		// The veinable check uses the effective config, so a remote server's synced settings
		// decide what counts.
		if (!VeinTags.isVeinable(state, cfg)) {
			clear();
			return;
		}

		// Stored as immutable, since the incoming pos may be a mutable position reused by the
		// caller.
		activeOrigin = pos.immutable();
		activeVein = VeinSearch.findConnected(
			world, activeOrigin, state.getBlock(),
			cfg.maxBlocks, cfg.diagonalConnections
		);
		activeSize = Math.max(1, activeVein.size());

		// Tell the server we started breaking a vein block; only sent when the
		// vein has more than the originating block.
		if (hasActiveVein() && ClientPlayNetworking.canSend(VeinStartBreakC2SPayload.TYPE)) {
			// Sent only when the server side registered the channel; without the mod on the
			// server, nothing is sent.
			ClientPlayNetworking.send(new VeinStartBreakC2SPayload(activeOrigin, activeSize));
		}
	}

	public static void clear() {
		activeOrigin = null;
		activeVein = List.of();
		activeSize = 1;
	}

	public static boolean hasActiveVein() {
		return activeOrigin != null && activeSize > 1;
	}
}
