/*
 * Registers the vein-mode toggle key, polls it every client tick, and sends the current mode to
 * the server when the server accepts the payload.
 */
package dev.alteza.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.alteza.network.VeinModeToggleC2SPayload;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class KeyBindings {

	public static final KeyMapping TOGGLE = new KeyMapping(
		"key.betterminer.toggle",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_V,
		KeyMapping.Category.MISC
	);

	private KeyBindings() {}

	public static void register() {
		KeyMappingHelper.registerKeyMapping(TOGGLE);
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Drains every press queued since the last tick, so two presses in one tick toggle
			// twice and cancel out.
			while (TOGGLE.consumeClick()) {
				VeinToggle.toggle(client);
			}
		});
	}

	/** Tells the server our current vein-mode state (called on toggle and on join). */
	public static void sendToggleToServer(boolean enabled) {
		// On a server without the mod the send is skipped, and the mode stays client-side only.
		if (ClientPlayNetworking.canSend(VeinModeToggleC2SPayload.TYPE)) {
			ClientPlayNetworking.send(new VeinModeToggleC2SPayload(enabled));
		}
	}
}
