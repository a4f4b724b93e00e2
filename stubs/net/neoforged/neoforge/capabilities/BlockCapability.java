// Stand-in for NeoForge 21.1's net.neoforged.neoforge.capabilities.BlockCapability (see README).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** No provider is registered on the stand-in (it posts no RegisterCapabilitiesEvent), so every lookup is empty. */
public final class BlockCapability<T, C> {
    private final ResourceLocation name;

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> type, Class<C> context) {
        return new BlockCapability<>(name);
    }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity be, C context) {
        return null;
    }

    @Override
    public String toString() { return name.toString(); }
}
