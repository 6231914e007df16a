// Stand-in for Minecraft's BlockBehaviour, written for this project; not the real game.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block getBlock() {
            return block;
        }

        /** Progress per tick: tool speed / hardness / (30 when the player can harvest it, else 100). */
        public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
            if (block.getHardness() <= 0) return 1.0f;
            BlockState self = (BlockState) this;
            // Only the held item's speed counts, while Minecraft's player speed also applies
            // efficiency, haste, fatigue, water and airborne penalties.
            float speed = player.getMainHandItem().getDestroySpeed(self);
            return speed / block.getHardness() / (player.hasCorrectToolForDrops(self) ? 30 : 100);
        }

        public boolean is(Block other) {
            return block == other;
        }

        public boolean is(TagKey<Block> tag) {
            return block.getTags().contains(tag);
        }

        public boolean isAir() {
            return block == Block.AIR;
        }

        public boolean hasBlockEntity() {
            return false;
        }
    }
}
