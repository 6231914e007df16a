/*
 * Singleplayer sessions that check vein mining through printed break times and the server's show
 * counters. The origin's break time grows with vein size. The vein's shape follows maxBlocks and
 * diagonalConnections and never mixes block kinds. The rest breaks one layer every two ticks,
 * wearing the tool and adding hunger, stats and drops, except in creative. The vein stops when the
 * tool is gone, and toggling before the break leaves a plain single break.
 */
package dev.alteza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 7: vein detection and slowed origin, the layered server break, toggling mid-break. */
class VeinJobsTest extends Session {
    @Test
    void veinOriginTakesSizeTimesAsLong() throws Exception {
        // At y 62 two ores sit in a row, and 2 63 1 touches 1 62 0 only by a corner. With the
        // default diagonal connections this makes a three-ore vein.
        String out = play("client singleplayer\ntick 2\nserver give iron_pickaxe\nserver setblock 0 60 0 iron_ore\n"
                + "server fill 0 62 0 1 62 0 iron_ore\nserver setblock 2 63 1 iron_ore\nserver setblock 5 60 0 stone\ntick 1\n"
                + "client mine 0 60 0\nclient /betterminer on\nclient mine 5 60 0\nclient mine 0 62 0");
        assertTrue(out.contains("mined 0 60 0 in 16 ticks"), out);
        assertTrue(out.contains("mined 5 60 0 in 9 ticks"), out);
        // One ore takes 16 ticks and three take 46, which fits 15 × size + 1. A lone stone block
        // keeps its plain 9 ticks even with vein mode on.
        assertTrue(out.contains("mined 0 62 0 in 46 ticks"), out);
    }

    @Test
    void veinShapeFollowsTheSettings() throws Exception {
        writeConfig("client", "{\"maxBlocks\": 3, \"diagonalConnections\": false}");
        // 1 61 1 touches the row only by an edge, so with diagonals off it can't join. The oak
        // logs join each other but not the birch log or the coal ore.
        String out = play(VEIN_WORLD + "server fill 0 60 0 4 60 0 iron_ore\nserver setblock 1 61 1 iron_ore\n"
                + "server fill 0 70 0 1 70 0 oak_log\nserver setblock 2 70 0 birch_log\nserver setblock 0 71 0 coal_ore\ntick 1\n"
                + "client mine 0 60 0\nclient mine 0 70 0\ntick 10\nserver show");
        assertTrue(out.contains("mined 0 60 0 in 46 ticks"), out);
        // With the diagonal ore out of reach, the two iron ores left mean four of the five row
        // ores broke under a cap of 3. Meanwhile the origin took the 46 ticks of a three-block
        // vein.
        assertTrue(out.contains("blocks: {minecraft:birch_log=1, minecraft:coal_ore=1, minecraft:iron_ore=2}"), out);
    }

    @Test
    void restOfTheVeinBreaksALayerEveryTwoTicks() throws Exception {
        // Each block costs one pickaxe use and 0.005 exhaustion. Two blocks leave 248 of an iron
        // pickaxe's 250 uses and 0.010 exhaustion, and the third block two ticks later leaves 247
        // and 0.015.
        String out = play(VEIN_WORLD + "server fill 0 60 0 2 60 0 iron_ore\ntick 1\nclient mine 0 60 0\n"
                + "server show\ntick 2\nserver show\nserver fill 0 60 0 3 60 0 iron_ore\nserver gamemode creative\ntick 1\n"
                + "client mine 0 60 0\ntick 6\nserver show");
        // In creative the four-ore row breaks in one tick, and none of the counters move.
        assertTrue(out.contains("mined 0 60 0 in 46 ticks\nserver | held: minecraft:iron_pickaxe (248 uses left)\n"
                + "server | exhaustion: 0.010\nserver | stats: {mined minecraft:iron_ore=2}\n"
                + "server | drops: {minecraft:iron_ore=2}\nserver | blocks: {minecraft:iron_ore=1}\n"
                + "server | held: minecraft:iron_pickaxe (247 uses left)\nserver | exhaustion: 0.015\n"
                + "server | stats: {mined minecraft:iron_ore=3}\nserver | drops: {minecraft:iron_ore=3}\nserver | blocks: {}\n"
                + "client | mined 0 60 0 in 1 ticks\nserver | held: minecraft:iron_pickaxe (247 uses left)\n"
                + "server | exhaustion: 0.015\nserver | stats: {mined minecraft:iron_ore=3}\n"
                + "server | drops: {minecraft:iron_ore=3}\nserver | blocks: {}"), out);
    }

    @Test
    void veinStopsWithoutTheToolAndDropsNothingForAStick() throws Exception {
        String out = play(VEIN_WORLD + "server fill 0 60 0 4 60 0 iron_ore\ntick 1\nclient mine 0 60 0\nserver give iron_pickaxe\n"
                + "tick 10\nserver give stick\nserver fill 0 70 0 1 70 0 iron_ore\ntick 1\nclient mine 0 70 0\ntick 4\nserver show\n"
                + "server give iron_pickaxe\nserver fill 0 80 0 6 86 6 iron_ore\ntick 1\nclient mine 0 80 0\ntick 600\nserver show");
        assertTrue(out.contains("stats: {mined minecraft:iron_ore=3}\nserver | drops: {minecraft:iron_ore=2}\n"
                + "server | blocks: {minecraft:iron_ore=3}"), out);
        assertTrue(out.contains("held: empty hand"), out);
        // The 7×7×7 cube holds 343 ores. 96 left, less the 3 from earlier, means 250 broke,
        // matching the rise in drops from 2 to 252 and the uses of a fresh iron pickaxe. So the
        // vein ends when the tool breaks, short of the 256 cap.
        assertTrue(out.contains("drops: {minecraft:iron_ore=252}\nserver | blocks: {minecraft:iron_ore=96}"), out);
    }

    @Test
    void togglingWhileBreakingTheOriginStopsTheVein() throws Exception {
        String out = play(VEIN_WORLD + "server fill 0 60 0 3 60 0 iron_ore\ntick 1\nclient key key.betterminer.toggle\n"
                + "client mine 0 60 0\ntick 10\nserver show");
        // The key turns vein mode off before the break, so the origin takes 17 ticks, near the
        // plain 16, and the other three ores stay.
        assertTrue(out.contains("Vein mode disabled\nclient | mined 0 60 0 in 17 ticks"), out);
        assertTrue(out.contains("blocks: {minecraft:iron_ore=3}"), out);
    }
}
