// Stand-in for Minecraft's InteractionResult, written for this project; not the real game.
package net.minecraft.world;

public enum InteractionResult {
    PASS, SUCCESS, FAIL
}
