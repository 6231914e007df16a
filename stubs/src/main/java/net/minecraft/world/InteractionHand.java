// Stand-in for Minecraft's InteractionHand, written for this project; not the real game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
