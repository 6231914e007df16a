package dev.alteza.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

/**
 * Single source of truth for "player just toggled vein mode" actions. Used by
 * both the keybinding handler and the client command — keeping the toast
 * wording, server notification, and active-vein cleanup in sync.
 */
public final class VeinToggle {

	private VeinToggle() {}

	public static void toggle(Minecraft client) {
		set(client, !ClientVeinState.veinModeEnabled);
	}

	/**
	 * Clears the active vein and stops any block being broken, so a half-started break never
	 * continues under the old mode.
	 */
	public static void set(Minecraft client, boolean enabled) {
		ClientVeinState.veinModeEnabled = enabled;
		ClientVeinState.clear();
		// Stop any vanilla block breaking that is in progress.
		if (client.gameMode != null) {
			// gameMode is null when not in a world, e.g. when the command runs from a menu.
			client.gameMode.stopDestroyBlock();
		}
		showToast(client, enabled);
		KeyBindings.sendToggleToServer(enabled);
	}

	private static void showToast(Minecraft client, boolean enabled) {
		// Skips the toast when no toast manager exists rather than failing the toggle.
		if (client == null || client.getToastManager() == null) return;
		Component title = Component.literal("BetterMiner");
		Component body = Component.translatable(enabled
			? "betterminer.toast.enabled"
			: "betterminer.toast.disabled");
		SystemToast.add(
			client.getToastManager(),
			SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
			title,
			body
		);
	}
}
