// Stand-in for YACL's Option, written for this project; not the real library.
// Holds a pending value read from its getter; a new one is taken only while the option is
// available and its controller accepts it.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class Option<T> {
    private final Component name;
    private final boolean available;
    private final Supplier<T> getter;
    private final Consumer<T> setter;
    private ControllerBuilder<T> controller;
    private final T initial;
    private T pending;

    protected Option(Component name, boolean available, Supplier<T> getter, Consumer<T> setter) {
        this.name = name;
        this.available = available;
        this.getter = getter;
        this.setter = setter;
        this.initial = getter.get();
        this.pending = initial;
    }

    public static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    public Component name() {
        return name;
    }

    public boolean available() {
        return available;
    }

    public T pendingValue() {
        return pending;
    }

    /** Answers why the text was refused, or null when it is now the pending value. */
    public String requestSet(String text) {
        if (!available || controller == null) return name.getString() + " is locked";
        T value = controller.parse(text);
        if (value == null) return text + " is not a valid value for " + name.getString();
        pending = value;
        return null;
    }

    /** Applies a changed pending value through the setter; true when it did. */
    public boolean applyValue() {
        if (pending.equals(initial)) return false;
        setter.accept(pending);
        return true;
    }

    public static class Builder<T> {
        private Component name;
        private boolean available = true;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ? extends ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            return this;
        }

        public Builder<T> available(boolean available) {
            this.available = available;
            return this;
        }

        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ? extends ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            Option<T> option = new Option<>(name, available, getter, setter);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
