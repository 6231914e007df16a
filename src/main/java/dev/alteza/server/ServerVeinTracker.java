/*
 * Keeps one mutable Entry per player UUID, created on first use by of and dropped by forget. The
 * network receivers write vein mode and the validated origin and size, the scheduler sets
 * inVeinBreak around each layer, and markStart records where the latest break started.
 */
package dev.alteza.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-player server state shared by the network receivers and the vein scheduler.
 */
public final class ServerVeinTracker {

    public static final class Entry {
        public BlockPos lastStartPos = null;
        public Block lastStartBlock = null;
        public long lastStartTick = 0L;
        public boolean veinModeEnabled = false;
        public boolean inVeinBreak = false;
        public BlockPos activeOrigin = null;
        /**
         * Starts at 1 and clearActive resets it to 1, so a cleared entry reports a one-block vein
         * instead of zero.
         */
        public int activeSize = 1;
    }

    private static final Map<UUID, Entry> TRACKERS = new HashMap<>();

    private ServerVeinTracker() {}

    /** Returns the player's entry, creating it on first use. */
    public static synchronized Entry of(ServerPlayer player) {
        return TRACKERS.computeIfAbsent(player.getUUID(), id -> new Entry());
    }

    /** Drops a player's tracker so the UUID is no longer retained. */
    public static synchronized void forget(UUID id) {
        TRACKERS.remove(id);
    }

    /** Records where, on which block and at which tick the player started breaking. */
    public static void markStart(ServerPlayer player, BlockPos pos, BlockState state, long tick) {
        // Goes through of, so the entry is created if it is missing. The position is stored
        // immutable, so later changes to a mutable BlockPos passed in cannot alter it.
        Entry e = of(player);
        e.lastStartPos = pos.immutable();
        e.lastStartBlock = state.getBlock();
        e.lastStartTick = tick;
    }

    public static void clearActive(Entry e) {
        e.activeOrigin = null;
        e.activeSize = 1;
    }
}
