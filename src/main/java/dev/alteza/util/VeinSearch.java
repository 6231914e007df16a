/*
 * Finds same-block clusters by breadth-first search from a starting position. The state-based
 * entry point first asks VeinTags whether the origin may start a vein at all, then hands its block
 * to the block-based search. That search pulls positions from a queue and keeps those whose block
 * matches. It expands only from matches and the origin, and pushes neighbours through enqueue. The
 * queue and a visited set of packed positions are shared between the loop and enqueue, so each
 * position is read at most once.
 */
package dev.alteza.util;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class VeinSearch {

    private VeinSearch() {
    }

    /**
     * Flood-fills block positions connected to {@code origin} that share its
     * block type.
     *
     * @param maxBlocks hard cap on collected positions
     */
    public static List<BlockPos> findConnected(
            BlockGetter world,
            BlockPos origin,
            int maxBlocks,
            boolean diagonal
    ) {
        BlockState originState = world.getBlockState(origin);
        // A non-veinable origin returns before any search, so no neighbours are ever read for it.
        if (!VeinTags.isVeinable(originState)) {
            return List.of();
        }
        return findConnected(world, origin, originState.getBlock(), maxBlocks, diagonal);
    }

    /**
     * Flood-fills block positions connected to {@code origin} that carry the
     * given {@code target} block. Breadth-first, capped at {@code maxBlocks}
     * collected positions (including the origin when it matches).
     *
     * <p><b>Matching is by block, not block tag</b>: an adjacent block is
     * included only when its state's block equals {@code target} exactly
     * ({@code state.is(target)}). This means:
     *
     * <ul>
     *   <li>Different wood types are separate veins — an oak log does not
     *       chain into a birch log even though both carry
     *       {@code minecraft:logs}.</li>
     *   <li>Ores and their deepslate variants are separate veins —
     *       {@code copper_ore} does not chain into {@code deepslate_copper_ore}.</li>
     *   <li>Stripped/un-stripped variants are separate veins — a stripped
     *       log does not chain into its un-stripped counterpart.</li>
     * </ul>
     *
     * <p>If {@code target} is {@code null} an empty list is returned.
     */
    public static List<BlockPos> findConnected(
            BlockGetter world,
            BlockPos origin,
            Block target,
            int maxBlocks,
            boolean diagonal
    ) {
        if (target == null) {
            return List.of();
        }

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        LongOpenHashSet visited = new LongOpenHashSet();
        List<BlockPos> result = new ArrayList<>();

        // The caller's position may be mutable, so a fixed copy is queued. It is also compared by
        // equals below.
        BlockPos start = origin.immutable();
        queue.add(start);
        // Marking the origin up front stops a neighbour from queueing it again later.
        visited.add(start.asLong());

        // The cap is checked before each poll, so a maxBlocks of zero or less returns empty
        // without reading a block. Because the search is breadth-first, the positions kept when
        // the cap cuts it short are those nearest in steps.
        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockPos pos = queue.poll();
            boolean matches = world.getBlockState(pos).is(target);
            if (matches) {
                result.add(pos);
            }
            // origin always seeds expansion, even if it does not match
            if (!matches && !pos.equals(start)) {
                continue;
            }

            // Diagonal mode checks all 26 surrounding positions, while face mode checks 6. Two
            // blocks touching only at a corner join only in diagonal mode.
            if (diagonal) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) {
                                continue;
                            }
                            enqueue(queue, visited, pos, dx, dy, dz);
                        }
                    }
                }
            } else {
                enqueue(queue, visited, pos, 1, 0, 0);
                enqueue(queue, visited, pos, -1, 0, 0);
                enqueue(queue, visited, pos, 0, 1, 0);
                enqueue(queue, visited, pos, 0, -1, 0);
                enqueue(queue, visited, pos, 0, 0, 1);
                enqueue(queue, visited, pos, 0, 0, -1);
            }
        }
        return result;
    }

    /**
     * visited.add returns true only for a new key, so the test and the marking are one step.
     * Positions are marked when queued rather than when processed, so the queue never holds the
     * same position twice.
     */
    private static void enqueue(
            ArrayDeque<BlockPos> queue,
            LongOpenHashSet visited,
            BlockPos from,
            int dx,
            int dy,
            int dz
    ) {
        BlockPos n = from.offset(dx, dy, dz);
        if (visited.add(n.asLong())) {
            queue.add(n);
        }
    }
}
