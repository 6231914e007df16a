// Stand-in for Minecraft's ServerLevel, written for this project; not the real game.
// Keeps the positions changed since the last tick (sent to clients) and the items dropped.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<BlockPos> changed = new LinkedHashSet<>();
    private final Map<String, Integer> drops = new TreeMap<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    @Override
    public long getGameTime() {
        return server.getTickCount();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state) {
        changed.add(pos);
        return super.setBlock(pos, state);
    }

    /** Sends the block at pos to the clients again at the end of the tick. */
    public void markChanged(BlockPos pos) {
        changed.add(pos);
    }

    public Set<BlockPos> takeChanges() {
        Set<BlockPos> taken = new LinkedHashSet<>(changed);
        changed.clear();
        return taken;
    }

    public Set<BlockPos> positions() {
        return blocks.keySet();
    }

    public void addDrop(String itemId) {
        drops.merge(itemId, 1, Integer::sum);
    }

    public Map<String, Integer> getDrops() {
        return drops;
    }

    public Map<String, Integer> countBlocks() {
        Map<String, Integer> counts = new TreeMap<>();
        blocks.values().forEach(state -> counts.merge(state.getBlock().getId(), 1, Integer::sum));
        return counts;
    }
}
