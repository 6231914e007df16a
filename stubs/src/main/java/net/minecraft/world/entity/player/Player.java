// Stand-in for Minecraft's Player, written for this project; not the real game.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Player {
    private final String name;
    private final UUID uuid;
    private final Level level;
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean creative;
    private float exhaustion;
    private final Map<String, Integer> stats = new TreeMap<>();

    public Player(String name, Level level) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.getBlock().requiresCorrectToolForDrops() || mainHand.isCorrectToolForDrops(state);
    }

    public void causeFoodExhaustion(float amount) {
        // Adds any amount with no limit, even for a creative player, unlike Minecraft, which skips
        // invulnerable players and caps food exhaustion at 40.
        exhaustion += amount;
    }

    public float getExhaustion() {
        return exhaustion;
    }

    public void awardStat(String stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public Map<String, Integer> getStats() {
        return stats;
    }
}
