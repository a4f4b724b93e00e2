/*
 * Gives the tests a modded block. register adds it to the block registry, newBlockEntity gives
 * each placed block an Entity, and that entity's Slot takes one whole stack only while empty and
 * gives the whole stack back when extracted.
 */
package com.example.lootrefill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** A modded container whose block entity keeps its one-slot inventory in an IItemHandler field only. */
final class ModdedCabinet extends BaseEntityBlock {
    static void register() {
        ResourceLocation id = ResourceLocation.parse("lootrefilltest:oak_cabinet");
        // The containsKey guard lets several tests call register without adding the same id twice.
        if (!BuiltInRegistries.BLOCK.containsKey(id)) Registry.register(BuiltInRegistries.BLOCK, id, new ModdedCabinet());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    static final class Entity extends BlockEntity {
        final Slot items = new Slot();

        Entity(BlockPos pos, BlockState state) {
            super(pos, state);
        }
    }

    static final class Slot implements IItemHandler {
        private ItemStack stack = ItemStack.EMPTY;

        public int getSlots() { return 1; }

        public ItemStack getStackInSlot(int slot) { return stack; }

        /**
         * All or nothing. If the slot holds anything, the input comes back untouched, so a second
         * insert of 3 paper returns all 3. If the slot is empty, a copy is stored, unless
         * simulating, and EMPTY is returned as nothing left over.
         */
        public ItemStack insertItem(int slot, ItemStack in, boolean simulate) {
            if (!stack.isEmpty()) return in;
            if (!simulate) stack = in.copy();
            return ItemStack.EMPTY;
        }

        /**
         * The amount is ignored, so the whole stack is returned. With simulate the stack also
         * stays in the slot.
         */
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack out = stack;
            if (!simulate) stack = ItemStack.EMPTY;
            return out;
        }
    }
}
