package dev.alteza.client;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.config.ConfigManager;

import net.minecraft.client.Minecraft;

/**
 * Server-synced config snapshot. While playing on a remote server,
 * {@link #effective()} prefers it over the local {@code ConfigManager}.
 *
 * <p>Cleared on disconnect so the player's local config is used again.
 */
public final class ClientConfigHolder {

	private ClientConfigHolder() {}

	/**
	 * Volatile because the network thread stores into it through execute() on the client thread,
	 * while render and tick code read it.
	 */
	private static volatile BetterMinerConfig synced;

	public static void setSynced(BetterMinerConfig cfg) {
		synced = cfg;
	}

	public static void clear() {
		synced = null;
	}

	/** Are we currently playing on a server we didn't host ourselves? */
	public static boolean onRemoteServer() {
		Minecraft mc = Minecraft.getInstance();
		// An integrated server, even one opened to LAN, counts as local, so the local config
		// applies there.
		return mc.level != null && !mc.hasSingleplayerServer();
	}

	/** Returns the config that should be in effect right now. */
	public static BetterMinerConfig effective() {
		// Read the field once, so a concurrent clear() cannot turn it null between the check and
		// the return.
		BetterMinerConfig s = synced;
		if (s != null && onRemoteServer()) return s;
		return ConfigManager.get();
	}
}
