// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's shulker box also holds a colour and a lid animation; this stub has neither.
 */
public class ShulkerBoxBlockEntity extends RandomizableContainerBlockEntity {
    public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
