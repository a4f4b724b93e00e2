// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Block (see README).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final BlockState defaultState;

    public Block() {
        this(List.of());
    }

    /** The properties its states carry, each starting at its first value. */
    protected Block(List<Property<?>> properties) {
        this.defaultState = BlockState.initial(this, properties);
    }

    public BlockState defaultBlockState() { return defaultState; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
