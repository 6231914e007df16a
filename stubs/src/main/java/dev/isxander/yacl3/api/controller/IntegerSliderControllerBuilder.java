// Stand-in for YACL's IntegerSliderControllerBuilder, written for this project; not the real library.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    private int min;
    private int max;
    private int step = 1;

    public static IntegerSliderControllerBuilder create(Option<Integer> option) {
        // The option is dropped here; YACL's builder keeps it and hands it to the slider
        // controller it builds.
        return new IntegerSliderControllerBuilder();
    }

    public IntegerSliderControllerBuilder range(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }

    public IntegerSliderControllerBuilder step(int step) {
        this.step = step;
        return this;
    }

    @Override
    public Integer parse(String text) {
        try {
            int value = Integer.parseInt(text);
            return value >= min && value <= max && (value - min) % step == 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
