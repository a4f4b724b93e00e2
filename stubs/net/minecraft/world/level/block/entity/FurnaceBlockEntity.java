// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.FurnaceBlockEntity (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Input, fuel and result slots; nothing burns on the stand-in. */
public class FurnaceBlockEntity extends BaseContainerBlockEntity {
    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state, 3);
    }

    /** Nothing may be put into the result slot. */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return slot != 2;
    }
}
