// Stand-in for Minecraft's Item and its registry, written for this project; not the real game.
package net.minecraft.world.item;

import java.util.Map;

public class Item {
    private static final Map<String, Item> BY_ID = Map.of(
            "minecraft:iron_pickaxe", new Item("minecraft:iron_pickaxe", "pickaxe", 250),
            "minecraft:iron_axe", new Item("minecraft:iron_axe", "axe", 250),
            "minecraft:stick", new Item("minecraft:stick", null, 0));

    private final String id;
    private final String tool;
    private final int maxUses;

    private Item(String id, String tool, int maxUses) {
        this.id = id;
        this.tool = tool;
        this.maxUses = maxUses;
    }

    /** The item of an id such as "stick" or "minecraft:stick", or null. */
    public static Item byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }

    public String getId() {
        return id;
    }

    /** The kind of tool it is ("pickaxe", "axe"), or null. */
    public String getTool() {
        return tool;
    }

    public int getMaxUses() {
        return maxUses;
    }
}
