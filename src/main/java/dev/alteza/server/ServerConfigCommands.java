/*
 * Builds the /bmconfig command tree for players with gamemaster permission. get prints every
 * setting, reload calls ConfigManager.load, and each setting has its own subcommand that takes a
 * typed, range-checked value. Every setter goes through apply, which changes the config, saves it,
 * pushes it to clients through NetworkChannels.broadcastConfig and reports the new value, so the
 * file, the server and connected clients stay in step.
 */
package dev.alteza.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.config.ConfigManager;
import dev.alteza.network.NetworkChannels;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Op-only server config commands. Every change is saved and broadcast to all connected
 * clients that have the mod.
 */
public final class ServerConfigCommands {
    private ServerConfigCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root, so it guards get, reload and every setter at
        // once.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("bmconfig")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("get").executes(ServerConfigCommands::get))
                .then(Commands.literal("reload").executes(ServerConfigCommands::reload));

        // Brigadier rejects values outside the given bounds before executes runs, so /bmconfig
        // maxBlocks 5000 fails while parsing and never reaches the setter.
        intOption(root, "maxBlocks", 1, 4096, (c, v) -> c.maxBlocks = v);
        boolOption(root, "affectOres", (c, v) -> c.affectOres = v);
        boolOption(root, "affectLogs", (c, v) -> c.affectLogs = v);
        boolOption(root, "diagonalConnections", (c, v) -> c.diagonalConnections = v);
        boolOption(root, "consumeDurability", (c, v) -> c.consumeDurability = v);
        boolOption(root, "consumeHunger", (c, v) -> c.consumeHunger = v);
        doubleOption(root, "serverTimingTolerance", 0.0, 0.5, (c, v) -> c.serverTimingTolerance = v);

        dispatcher.register(root);
    }

    /**
     * The three option helpers differ only in argument type. Each adds a literal named after the
     * field with a required value argument, and its display function reads the parsed argument
     * again for the confirmation text instead of reading the stored field.
     */
    private static void intOption(LiteralArgumentBuilder<CommandSourceStack> parent, String field, int min, int max,
                                  BiConsumer<BetterMinerConfig, Integer> setter) {
        parent.then(Commands.literal(field).then(Commands.argument("value", IntegerArgumentType.integer(min, max))
                .executes(ctx -> apply(ctx, field, cfg -> setter.accept(cfg, IntegerArgumentType.getInteger(ctx, "value")),
                        cfg -> String.valueOf(IntegerArgumentType.getInteger(ctx, "value"))))));
    }

    private static void doubleOption(LiteralArgumentBuilder<CommandSourceStack> parent, String field, double min, double max,
                                     BiConsumer<BetterMinerConfig, Double> setter) {
        parent.then(Commands.literal(field).then(Commands.argument("value", DoubleArgumentType.doubleArg(min, max))
                .executes(ctx -> apply(ctx, field, cfg -> setter.accept(cfg, DoubleArgumentType.getDouble(ctx, "value")),
                        cfg -> String.valueOf(DoubleArgumentType.getDouble(ctx, "value"))))));
    }

    private static void boolOption(LiteralArgumentBuilder<CommandSourceStack> parent, String field,
                                   BiConsumer<BetterMinerConfig, Boolean> setter) {
        parent.then(Commands.literal(field).then(Commands.argument("value", BoolArgumentType.bool())
                .executes(ctx -> apply(ctx, field, cfg -> setter.accept(cfg, BoolArgumentType.getBool(ctx, "value")),
                        cfg -> String.valueOf(BoolArgumentType.getBool(ctx, "value"))))));
    }

    /**
     * Changes the object from ConfigManager.get() in place, then saves before broadcasting so the
     * file and the clients get the same values. Passing true to sendSuccess lets the confirmation
     * also reach other operators and the log. Returning 1 reports one successful run to Brigadier.
     */
    private static int apply(CommandContext<CommandSourceStack> ctx, String field,
                             Consumer<BetterMinerConfig> mutator, Function<BetterMinerConfig, String> display) {
        BetterMinerConfig cfg = ConfigManager.get();
        mutator.accept(cfg);
        ConfigManager.save();
        NetworkChannels.broadcastConfig(ctx.getSource().getServer());
        String shown = display.apply(cfg);
        ctx.getSource().sendSuccess(() -> Component.translatable("betterminer.command.config.set", field, shown), true);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        // Broadcasts after loading, so clients receive the reloaded values and not the ones held
        // before.
        ConfigManager.load();
        NetworkChannels.broadcastConfig(ctx.getSource().getServer());
        ctx.getSource().sendSuccess(() -> Component.translatable("betterminer.command.config.reloaded"), true);
        return 1;
    }

    private static int get(CommandContext<CommandSourceStack> ctx) {
        BetterMinerConfig c = ConfigManager.get();
        // Both messages pass false, so only the sender of the command sees the values.
        ctx.getSource().sendSuccess(() -> Component.translatable("betterminer.command.config.get.header"), false);
        ctx.getSource().sendSuccess(() -> Component.literal(
                "maxBlocks=" + c.maxBlocks
                        + ", affectOres=" + c.affectOres
                        + ", affectLogs=" + c.affectLogs
                        + ", diagonalConnections=" + c.diagonalConnections
                        + ", consumeDurability=" + c.consumeDurability
                        + ", consumeHunger=" + c.consumeHunger
                        + ", serverTimingTolerance=" + c.serverTimingTolerance), false);
        return 1;
    }
}
