// Stand-in for Minecraft's KeyMapping, written for this project; not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public enum Category { MISC }

    private final String name;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, Category category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A key press. */
    public void click() {
        clicks++;
    }

    /** True once for each press not yet consumed. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
