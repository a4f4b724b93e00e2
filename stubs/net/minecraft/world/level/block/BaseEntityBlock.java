// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.BaseEntityBlock (see README).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock() {
        super();
    }

    protected BaseEntityBlock(List<Property<?>> properties) {
        super(properties);
    }
}
