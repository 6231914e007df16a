// Stand-in for Minecraft's InputConstants, written for this project; not the real game.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM, MOUSE }

    private InputConstants() {}
}
