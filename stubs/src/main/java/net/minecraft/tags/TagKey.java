// Stand-in for Minecraft's TagKey, written for this project; not the real game.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
}
