// Stand-in for Minecraft's BlockTags, written for this project; not the real game.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = new TagKey<>(Identifier.fromNamespaceAndPath("minecraft", "logs"));

    private BlockTags() {}
}
