// Stand-in for Minecraft's Level, written for this project; not the real game.
// A map of positions to block states; everything else is air. Loaded within build height.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements BlockGetter {
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public abstract boolean isClientSide();

    public abstract long getGameTime();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Block.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        // Always true, even for an unchanged or out-of-height position, where Minecraft's setBlock
        // returns false.
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return pos.y() >= -64 && pos.y() <= 319;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, Player breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, null, breaker, ItemStack.EMPTY);
        return setBlock(pos, Block.AIR.defaultBlockState());
    }
}
