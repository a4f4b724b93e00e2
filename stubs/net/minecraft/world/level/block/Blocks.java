// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.Blocks (see README).
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The blocks the stand-in game knows. */
public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock());
    public static final Block BARREL = register("barrel", withEntity(BarrelBlockEntity::new));
    public static final Block SHULKER_BOX = register("shulker_box", withEntity(ShulkerBoxBlockEntity::new));
    public static final Block FURNACE = register("furnace", withEntity(FurnaceBlockEntity::new));

    /**
     * Real barrels, shulker boxes and furnaces each have their own block class; here each is an
     * anonymous BaseEntityBlock that only makes its block entity.
     */
    private static Block withEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        return new BaseEntityBlock() {
            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return factory.apply(pos, state);
            }
        };
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private Blocks() {}
}
