// Stand-in for Minecraft's ItemStack, written for this project; not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    /**
     * The int is the damage here, while Minecraft's ItemStack(ItemLike, int) takes the count, so
     * every stack made here holds one item.
     */
    public ItemStack(Item item, int damage) {
        this.item = item;
        this.count = item == null ? 0 : 1;
        this.damage = damage;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public int getUsesLeft() {
        return isEmpty() ? 0 : item.getMaxUses() - damage;
    }

    public int getDamageValue() {
        return damage;
    }

    private boolean fits(BlockState state) {
        return !isEmpty() && item.getTool() != null && item.getTool().equals(state.getBlock().getTool());
    }

    public float getDestroySpeed(BlockState state) {
        return fits(state) ? 6.0f : 1.0f;
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return fits(state);
    }

    /** One use of a tool; a tool whose uses run out becomes empty (this same stack). */
    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        if (isEmpty() || item.getMaxUses() == 0) return;
        if (++damage >= item.getMaxUses()) count = 0;
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty hand" : item.getId() + (item.getMaxUses() > 0 ? " (" + getUsesLeft() + " uses left)" : "");
    }
}
