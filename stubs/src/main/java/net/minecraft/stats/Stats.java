// Stand-in for Minecraft's Stats, written for this project; not the real game. A stat is its name.
package net.minecraft.stats;

import net.minecraft.world.level.block.Block;

public final class Stats {
    public static final StatType<Block> BLOCK_MINED = new StatType<>("mined");

    private Stats() {}

    public static final class StatType<T> {
        private final String name;

        StatType(String name) {
            this.name = name;
        }

        public String get(T value) {
            return name + " " + value;
        }
    }
}
