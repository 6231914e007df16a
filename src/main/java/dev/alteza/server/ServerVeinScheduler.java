/*
 * Breaks a vein over several ticks instead of all at once, keeping at most one job per player in
 * JOBS. enqueueVein flood-fills the vein right away into layers by distance from the origin and
 * stores a job. tick pops one layer from each job that is due and breaks it through breakLayer. A
 * job is dropped when the player is gone, has changed level or swapped tool, when the tool broke,
 * or when its layers run out. Every entry point is synchronized on the class, so enqueueing,
 * forgetting and ticking never interleave.
 */
package dev.alteza.server;

import dev.alteza.config.BetterMinerConfig;
import dev.alteza.config.ConfigManager;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Spread-out vein breaking: each vein is flood-filled up front into BFS layers, then one
 * layer is broken every TICKS_PER_LAYER ticks. Every block goes through the survival break
 * path on the server (tool check for drops, tool damage, stats, exhaustion), and the job
 * stops if the player no longer holds the original tool.
 */
public final class ServerVeinScheduler {
    /**
     * Gap in server ticks between layers. With 2, a vein of five layers finishes ten ticks after
     * it was enqueued.
     */
    private static final int TICKS_PER_LAYER = 2;

    private static final class Job {
        final ServerLevel level;
        final UUID playerId;
        final Block target;
        /** BFS layers after the origin; the origin itself is not included. */
        final Deque<List<BlockPos>> layers;
        /**
         * The main-hand stack captured when the job was enqueued. tick compares it by identity
         * with the current main-hand stack to detect a tool swap.
         */
        final ItemStack tool;
        long nextRunTick;

        Job(ServerLevel level, UUID playerId, Block target, Deque<List<BlockPos>> layers, ItemStack tool, long nextRunTick) {
            this.level = level;
            this.playerId = playerId;
            this.target = target;
            this.layers = layers;
            this.tool = tool;
            this.nextRunTick = nextRunTick;
        }
    }

    /**
     * Keyed by player UUID, so a new vein from the same player replaces the pending one.
     */
    private static final Map<UUID, Job> JOBS = new HashMap<>();

    private ServerVeinScheduler() {}

    public static synchronized void enqueueVein(ServerLevel level, ServerPlayer player, BlockPos origin, Block target) {
        BetterMinerConfig cfg = ConfigManager.get();
        Deque<List<BlockPos>> layers = computeLayers(level, origin, target, cfg.maxBlocks, cfg.diagonalConnections);
        // With nothing to break beyond the origin, any older job for this player is dropped
        // instead of left running.
        if (layers.isEmpty()) {
            JOBS.remove(player.getUUID());
            return;
        }
        JOBS.put(player.getUUID(), new Job(level, player.getUUID(), target, layers, player.getMainHandItem(),
                level.getServer().getTickCount() + TICKS_PER_LAYER));
    }

    /** Drops a player's pending job so their UUID stops being ticked. */
    public static synchronized void forget(UUID id) {
        JOBS.remove(id);
    }

    public static synchronized void tick(MinecraftServer server) {
        if (JOBS.isEmpty()) {
            return;
        }
        long now = server.getTickCount();
        Iterator<Map.Entry<UUID, Job>> it = JOBS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Job> entry = it.next();
            Job job = entry.getValue();
            if (now < job.nextRunTick) {
                continue;
            }
            ServerPlayer sp = server.getPlayerList().getPlayer(job.playerId);
            // The job ends if the player has left, has been removed or is now in another level,
            // because its positions belong to the original level.
            if (sp == null || sp.level() != job.level || sp.isRemoved()) {
                it.remove();
                continue;
            }
            // Enforced only in survival with durability on. The job stops when the captured tool
            // was empty or the player now holds a different stack object, for example after
            // switching hotbar slots.
            if (!sp.isCreative()
                    && ConfigManager.get().consumeDurability
                    && (job.tool.isEmpty() || sp.getMainHandItem() != job.tool)) {
                it.remove();
                continue;
            }
            List<BlockPos> layer = job.layers.pollFirst();
            if (layer == null) {
                it.remove();
                continue;
            }
            boolean toolBroke = breakLayer(job.level, sp, layer, job.target);
            // Removes the job in the same tick its last layer runs, instead of waiting for an
            // empty poll in a later tick.
            if (toolBroke || job.layers.isEmpty()) {
                it.remove();
            } else {
                job.nextRunTick = now + TICKS_PER_LAYER;
            }
        }
    }

    /** Returns true if the tool broke mid-layer, ending the whole vein. */
    private static boolean breakLayer(ServerLevel level, ServerPlayer sp, List<BlockPos> layer, Block target) {
        BetterMinerConfig cfg = ConfigManager.get();
        boolean creative = sp.isCreative();
        // Flags the player as mid-vein-break while this layer is destroyed.
        ServerVeinTracker.Entry tracker = ServerVeinTracker.of(sp);
        // Set for the length of the layer and reset in finally, so the flag does not stay true if
        // breaking throws.
        tracker.inVeinBreak = true;
        try {
            return breakLayerInner(level, sp, layer, target, cfg, creative);
        } finally {
            tracker.inVeinBreak = false;
        }
    }

    private static boolean breakLayerInner(ServerLevel level, ServerPlayer sp, List<BlockPos> layer,
                                           Block target, BetterMinerConfig cfg, boolean creative) {
        for (BlockPos pos : layer) {
            // The tool is read for each block because mineBlock can use the stack up partway
            // through a layer. Once it is empty in survival with durability on, the whole vein
            // stops.
            ItemStack tool = sp.getMainHandItem();
            if (!creative && cfg.consumeDurability && tool.isEmpty()) {
                return true;
            }
            BlockState state = level.getBlockState(pos);
            // Positions were collected when the job was enqueued, so blocks mined or replaced
            // since then are skipped.
            if (state.isAir() || !state.is(target)) {
                continue;
            }
            BlockEntity be = state.hasBlockEntity() ? level.getBlockEntity(pos) : null;
            // Drops and the mined stat happen only when the held tool can harvest the block, and
            // creative gets neither.
            if (!creative && sp.hasCorrectToolForDrops(state)) {
                Block.dropResources(state, level, pos, be, sp, tool);
                sp.awardStat(Stats.BLOCK_MINED.get(state.getBlock()));
            }
            // Drops were handled above, so the block is destroyed without dropping.
            boolean broken = level.destroyBlock(pos, false, sp);
            // A block that destroyBlock did not remove costs no durability or hunger.
            if (!broken) {
                continue;
            }
            if (!creative && cfg.consumeDurability && !tool.isEmpty()) {
                tool.mineBlock(level, state, pos, sp);
            }
            if (!creative && cfg.consumeHunger) {
                sp.causeFoodExhaustion(0.005f);
            }
        }
        return false;
    }

    /** BFS layers of connected target blocks from origin, bounded by maxBlocks total. */
    private static Deque<List<BlockPos>> computeLayers(ServerLevel level, BlockPos origin, Block target,
                                                       int maxBlocks, boolean diagonal) {
        Deque<List<BlockPos>> layers = new ArrayDeque<>();
        // A null target or a non-positive limit gives no layers, and enqueueVein then stores no
        // job.
        if (target == null || maxBlocks <= 0) {
            return layers;
        }
        LongOpenHashSet visited = new LongOpenHashSet();
        // The origin is marked visited but never enqueued; layer 0 holds its direct neighbors.
        visited.add(origin.asLong());
        List<BlockPos> frontier = new ArrayList<>(1);
        frontier.add(origin.immutable());

        // Counts queued blocks without the origin, so maxBlocks limits how many blocks get broken
        // beyond the origin.
        int totalQueued = 0;
        while (!frontier.isEmpty() && totalQueued < maxBlocks) {
            List<BlockPos> next = new ArrayList<>();
            outer:
            for (BlockPos p : frontier) {
                if (diagonal) {
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dy = -1; dy <= 1; dy++) {
                            for (int dz = -1; dz <= 1; dz++) {
                                if (dx == 0 && dy == 0 && dz == 0) continue;
                                // Stops the whole layer scan as soon as the limit is reached, and
                                // the partial layer is still kept. Example: maxBlocks 3 with six
                                // matching face neighbors gives one layer of three blocks, and
                                // then the loop ends.
                                if (visitNeighbor(level, target, visited, next, p, dx, dy, dz) && ++totalQueued >= maxBlocks) {
                                    break outer;
                                }
                            }
                        }
                    }
                } else {
                    int[][] dirs = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
                    for (int[] d : dirs) {
                        if (visitNeighbor(level, target, visited, next, p, d[0], d[1], d[2]) && ++totalQueued >= maxBlocks) {
                            break outer;
                        }
                    }
                }
            }
            if (next.isEmpty()) {
                break;
            }
            layers.addLast(next);
            frontier = next;
        }
        return layers;
    }

    private static boolean visitNeighbor(ServerLevel level, Block target, LongOpenHashSet visited,
                                         List<BlockPos> nextLayer, BlockPos from, int dx, int dy, int dz) {
        BlockPos n = from.offset(dx, dy, dz);
        // Every position checked is marked visited, whether it matches or not, so each block is
        // checked at most once per search and no block lands in two layers.
        if (!visited.add(n.asLong())) {
            return false;
        }
        BlockState state = level.getBlockState(n);
        if (!state.is(target)) {
            return false;
        }
        nextLayer.add(n.immutable());
        return true;
    }

}
