/*
 * Registers the client-side /betterminer command tree. Toggle, on and off go through VeinToggle
 * and then report the resulting state. Status reports the mode and the maxBlocks of the config
 * currently in effect. Config opens the config screen, and any text after config only produces a
 * hint.
 */
package dev.alteza.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.alteza.compat.ConfigScreens;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Client-side commands accessible regardless of server-side mod presence.
 *
 * <ul>
 *     <li>{@code /betterminer} — show state</li>
 *     <li>{@code /betterminer toggle | on | off | status}</li>
 *     <li>{@code /betterminer config} — opens the in-game config menu</li>
 * </ul>
 */
public final class Commands {

	private Commands() {}

	public static void register() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			// With no subcommand, the root runs status. The greedy string takes everything after
			// config, so /betterminer config foo bar reaches configHint with args "foo bar".
			dispatcher.register(ClientCommands.literal("betterminer")
				.then(ClientCommands.literal("toggle").executes(Commands::toggle))
				.then(ClientCommands.literal("on").executes(ctx -> setEnabled(ctx, true)))
				.then(ClientCommands.literal("off").executes(ctx -> setEnabled(ctx, false)))
				.then(ClientCommands.literal("status").executes(Commands::status))
				.then(ClientCommands.literal("config")
					.executes(Commands::config)
					.then(ClientCommands.argument("args", StringArgumentType.greedyString())
						.executes(Commands::configHint)))
				.executes(Commands::status)
			);
		});
	}

	private static int toggle(CommandContext<FabricClientCommandSource> ctx) {
		VeinToggle.toggle(ctx.getSource().getClient());
		// Reads the flag after VeinToggle.toggle has flipped it, so the message shows the new
		// state.
		return feedbackState(ctx, ClientVeinState.veinModeEnabled);
	}

	private static int setEnabled(CommandContext<FabricClientCommandSource> ctx, boolean enabled) {
		VeinToggle.set(ctx.getSource().getClient(), enabled);
		return feedbackState(ctx, enabled);
	}

	private static int feedbackState(CommandContext<FabricClientCommandSource> ctx, boolean enabled) {
		Component msg = Component.translatable(enabled
			? "betterminer.command.enabled"
			: "betterminer.command.disabled");
		ctx.getSource().sendFeedback(msg);
		// Returning 1 tells Brigadier the command succeeded once; every handler in this class
		// returns 1.
		return 1;
	}

	private static int status(CommandContext<FabricClientCommandSource> ctx) {
		boolean enabled = ClientVeinState.veinModeEnabled;
		Component state = Component.translatable(enabled
			? "betterminer.command.state.on"
			: "betterminer.command.state.off");
		ctx.getSource().sendFeedback(
			Component.translatable("betterminer.command.status", state, ClientConfigHolder.effective().maxBlocks));
		return 1;
	}

	private static int config(CommandContext<FabricClientCommandSource> ctx) {
		Minecraft client = ctx.getSource().getClient();
		ctx.getSource().sendFeedback(Component.translatable("betterminer.command.opening"));
		// The screen is set inside a task passed to client.execute, not directly during command
		// execution.
		client.execute(() -> client.setScreen(ConfigScreens.create(null)));
		return 1;
	}

	private static int configHint(CommandContext<FabricClientCommandSource> ctx) {
		String args = StringArgumentType.getString(ctx, "args");
		// Arguments after "config" aren't supported; show a hint instead.
		ctx.getSource().sendFeedback(Component.translatable("betterminer.command.config.hint", args));
		return 1;
	}
}
