// Stand-in for Minecraft's BlockEntity, written for this project; not the real game. The stand-in's
// blocks have none, so no instance is ever made; the type is what the mod's event signatures name.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
