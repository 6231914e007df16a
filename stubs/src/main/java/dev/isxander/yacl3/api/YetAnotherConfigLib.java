// Stand-in for YACL's YetAnotherConfigLib, written for this project; not the real library.
// Its screen lists the options, takes new values and saves the changed ones.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {
    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Gives a text-driven Screen with describe, set and save in this stub, in place of YACL's
     * graphical config screen.
     */
    public Screen generateScreen(Screen parent) {
        return new ConfigScreen(this, parent);
    }

    private List<Option<?>> options() {
        List<Option<?>> all = new ArrayList<>();
        categories.forEach(c -> c.groups().forEach(g -> all.addAll(g.options())));
        return all;
    }

    public static class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable saveFunction = () -> {};

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable saveFunction) {
            this.saveFunction = saveFunction;
            return this;
        }

        /**
         * Builds without a title or categories in this stub, unlike YACL, whose builder throws for
         * either missing.
         */
        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(title, List.copyOf(categories), saveFunction);
        }
    }

    private static final class ConfigScreen extends Screen {
        private final YetAnotherConfigLib config;
        private final Screen parent;

        ConfigScreen(YetAnotherConfigLib config, Screen parent) {
            super(config.title());
            this.config = config;
            this.parent = parent;
        }

        @Override
        public List<String> describe() {
            List<String> lines = new ArrayList<>(List.of("screen: " + title.getString()));
            for (Option<?> option : config.options()) {
                lines.add(option instanceof LabelOption ? "  " + option.name().getString()
                        : "  " + option.name().getString() + " = " + option.pendingValue() + (option.available() ? "" : " (locked)"));
            }
            return lines;
        }

        @Override
        public String set(String optionName, String value) {
            for (Option<?> option : config.options()) {
                if (!(option instanceof LabelOption) && option.name().getString().equalsIgnoreCase(optionName)) {
                    String refused = option.requestSet(value);
                    return refused != null ? refused : option.name().getString() + " = " + option.pendingValue();
                }
            }
            return "no option " + optionName;
        }

        @Override
        public String save() {
            long changed = config.options().stream().filter(Option::applyValue).count();
            config.saveFunction().run();
            return "saved " + changed + " changed option(s)";
        }

        @Override
        public void onClose() {
            Minecraft.getInstance().setScreen(parent);
        }
    }
}
