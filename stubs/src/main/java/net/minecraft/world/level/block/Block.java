// Stand-in for Minecraft's Block and its registry, written for this project; not the real game.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    public static final Block AIR = register("air", 0f, null, false, Set.of());

    static {
        register("stone", 1.5f, "pickaxe", true, Set.of());
        register("iron_ore", 3.0f, "pickaxe", true, Set.of(ConventionalBlockTags.ORES));
        register("deepslate_iron_ore", 4.5f, "pickaxe", true, Set.of(ConventionalBlockTags.ORES));
        register("coal_ore", 3.0f, "pickaxe", true, Set.of(ConventionalBlockTags.ORES));
        register("oak_log", 2.0f, "axe", false, Set.of(BlockTags.LOGS));
        register("birch_log", 2.0f, "axe", false, Set.of(BlockTags.LOGS));
    }

    private final String id;
    private final float hardness;
    private final String tool;
    private final boolean requiresTool;
    private final Set<TagKey<Block>> tags;
    /**
     * Each block has just this one state, while Minecraft's blocks have a state for each mix of
     * their properties.
     */
    private final BlockState state = new BlockState(this);

    private Block(String id, float hardness, String tool, boolean requiresTool, Set<TagKey<Block>> tags) {
        this.id = id;
        this.hardness = hardness;
        this.tool = tool;
        this.requiresTool = requiresTool;
        this.tags = tags;
    }

    private static Block register(String name, float hardness, String tool, boolean requiresTool, Set<TagKey<Block>> tags) {
        Block block = new Block("minecraft:" + name, hardness, tool, requiresTool, tags);
        BY_ID.put(block.id, block);
        return block;
    }

    /** The block of an id such as "iron_ore" or "minecraft:iron_ore", or null. */
    public static Block byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }

    /**
     * Only the block's own id is recorded, with no loot table, and the tool is ignored; the level
     * is cast without a check, so a client level throws, while Minecraft drops nothing outside a
     * ServerLevel.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Player player, ItemStack tool) {
        ((ServerLevel) level).addDrop(state.getBlock().getId());
    }

    public BlockState defaultBlockState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public float getHardness() {
        return hardness;
    }

    /** The kind of tool ("pickaxe", "axe") that mines it fast. */
    public String getTool() {
        return tool;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresTool;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    @Override
    public String toString() {
        return id;
    }
}
