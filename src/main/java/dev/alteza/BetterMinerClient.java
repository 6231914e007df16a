package dev.alteza;

import dev.alteza.client.ClientConfigHolder;
import dev.alteza.client.ClientVeinState;
import dev.alteza.client.Commands;
import dev.alteza.client.KeyBindings;
import dev.alteza.network.ConfigSyncS2CPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;

/**
 * Client entry point: registers the toggle key and client commands, records the vein the local
 * player starts breaking, and keeps the server-synced config for the current connection.
 */
public final class BetterMinerClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		KeyBindings.register();
		Commands.register();

		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			// Only the local player's own swings on the client world start a vein search; other
			// players' attacks are ignored.
			if (world.isClientSide() && player == Minecraft.getInstance().player) {
				ClientVeinState.onStartBreaking(world, pos);
			}
			// PASS so vanilla breaking and other listeners carry on; this hook only observes.
			return InteractionResult.PASS;
		});

		// Sync our current vein-mode state to the server whenever we join.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
			KeyBindings.sendToggleToServer(ClientVeinState.veinModeEnabled)
		);

		// Server → client config snapshot. Stored in ClientConfigHolder and
		// used as the effective config whenever we're on a remote server.
		ClientPlayNetworking.registerGlobalReceiver(ConfigSyncS2CPayload.TYPE,
			(payload, ctx) -> ctx.client().execute(() ->
				ClientConfigHolder.setSynced(payload.toConfig())));

		// On disconnect, drop the synced config so we revert to our local
		// settings.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
			ClientConfigHolder.clear());
	}
}
