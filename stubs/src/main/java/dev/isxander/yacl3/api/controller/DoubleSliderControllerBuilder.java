// Stand-in for YACL's DoubleSliderControllerBuilder, written for this project; not the real library.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class DoubleSliderControllerBuilder implements ControllerBuilder<Double> {
    private double min;
    private double max;

    public static DoubleSliderControllerBuilder create(Option<Double> option) {
        return new DoubleSliderControllerBuilder();
    }

    public DoubleSliderControllerBuilder range(double min, double max) {
        this.min = min;
        this.max = max;
        return this;
    }

    /** The slider's positions; any value in range is taken here. */
    public DoubleSliderControllerBuilder step(double step) {
        return this;
    }

    @Override
    public Double parse(String text) {
        try {
            double value = Double.parseDouble(text);
            return value >= min && value <= max ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
