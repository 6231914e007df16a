/*
 * Builds the mod's config screen as one category holding a single group of options. Each option
 * reads its value through ClientConfigHolder.effective() and writes into the ConfigManager.get()
 * instance. When ClientConfigHolder reports a remote server, a label is added and every option is
 * built unavailable, so values are shown but cannot be edited. Boolean options share the
 * boolOption helper, while the integer and double options are built inline with sliders. Saving
 * hands off to ConfigManager.save.
 */
package dev.alteza.compat;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.LabelOption;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;
import dev.alteza.client.ClientConfigHolder;
import dev.alteza.config.ConfigManager;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Builds the YACL config screen. Options are read-only while connected to a remote server. */
public final class ConfigScreens {
    private ConfigScreens() {}

    /**
     * The parent is the screen returned to when this one closes; ModMenuIntegration passes create
     * as Mod Menu's screen factory.
     */
    public static Screen create(Screen parent) {
        // Read once per call, so a change of connection is seen only when the screen is built
        // again.
        boolean locked = ClientConfigHolder.onRemoteServer();

        OptionGroup.Builder general = OptionGroup.createBuilder()
            .name(Component.translatable("betterminer.config.category.general"));

        if (locked) {
            // Added before any option, so the notice comes first in the group.
            general.option(LabelOption.create(Component.translatable("betterminer.config.serverControlled")));
        }

        general.option(Option.<Integer>createBuilder()
            .name(Component.translatable("betterminer.config.maxBlocks"))
            .description(OptionDescription.of(Component.translatable("betterminer.config.maxBlocks.tooltip")))
            .available(!locked)
            .binding(256,
                () -> ClientConfigHolder.effective().maxBlocks,
                v -> ConfigManager.get().maxBlocks = v)
            .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(1, 1024).step(1))
            .build());

        // Each getter and setter targets a different object: reads go through
        // ClientConfigHolder.effective(), writes go to ConfigManager.get().
        general.option(boolOption("betterminer.config.affectOres", null, !locked,
            () -> ClientConfigHolder.effective().affectOres, v -> ConfigManager.get().affectOres = v));
        general.option(boolOption("betterminer.config.affectLogs", null, !locked,
            () -> ClientConfigHolder.effective().affectLogs, v -> ConfigManager.get().affectLogs = v));
        // Only this toggle passes a tooltip key; the others pass null and get no description.
        general.option(boolOption("betterminer.config.diagonalConnections",
            "betterminer.config.diagonalConnections.tooltip", !locked,
            () -> ClientConfigHolder.effective().diagonalConnections, v -> ConfigManager.get().diagonalConnections = v));
        general.option(boolOption("betterminer.config.consumeDurability", null, !locked,
            () -> ClientConfigHolder.effective().consumeDurability, v -> ConfigManager.get().consumeDurability = v));
        general.option(boolOption("betterminer.config.consumeHunger", null, !locked,
            () -> ClientConfigHolder.effective().consumeHunger, v -> ConfigManager.get().consumeHunger = v));

        general.option(Option.<Double>createBuilder()
            .name(Component.translatable("betterminer.config.serverTimingTolerance"))
            .description(OptionDescription.of(Component.translatable("betterminer.config.serverTimingTolerance.tooltip")))
            .available(!locked)
            .binding(0.1,
                () -> ClientConfigHolder.effective().serverTimingTolerance,
                v -> ConfigManager.get().serverTimingTolerance = v)
            .controller(opt -> DoubleSliderControllerBuilder.create(opt).range(0.0, 0.5).step(0.01))
            .build());

        return YetAnotherConfigLib.createBuilder()
            .title(Component.translatable("betterminer.config.title"))
            .category(ConfigCategory.createBuilder()
                .name(Component.translatable("betterminer.config.category.general"))
                .group(general.build())
                .build())
            .save(ConfigManager::save)
            .build()
            .generateScreen(parent);
    }

    /**
     * The tick box defaults to true, which matches every boolean default in BetterMinerConfig; an
     * editable value of false makes the option unavailable.
     */
    private static Option<Boolean> boolOption(String nameKey, String tooltipKey, boolean editable,
                                              Supplier<Boolean> getter, Consumer<Boolean> setter) {
        Option.Builder<Boolean> b = Option.<Boolean>createBuilder()
            .name(Component.translatable(nameKey))
            .available(editable)
            .binding(true, getter, setter)
            .controller(TickBoxControllerBuilder::create);
        // Checking for null first avoids building a translatable component from a null key.
        if (tooltipKey != null) b.description(OptionDescription.of(Component.translatable(tooltipKey)));
        return b.build();
    }
}
