/*
 * Turns a LootItem into an ItemStack. A saved full-stack SNBT blob wins if it parses to a
 * non-empty stack. Otherwise a fresh stack is built from the item id, and the entry's tag string
 * can be added under a per-item custom-data field. Any parse, lookup or construction failure
 * yields ItemStack.EMPTY rather than an exception, so callers only need an isEmpty check.
 */
package com.example.lootrefill;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Reconstructs the ItemStack a {@link LootItem} represents, including saved NBT components. */
@SuppressWarnings("null")
public final class LootStacks {
    private LootStacks() {}

    public static ItemStack stackFor(LootItem li, HolderLookup.Provider registries, Map<String, String> variantFields) {
        ItemStack saved = fromSavedStack(li, registries);
        if (!saved.isEmpty()) return saved;

        ResourceLocation id = ResourceLocation.tryParse(li.id());
        if (id == null) return ItemStack.EMPTY;
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty()) return ItemStack.EMPTY;

        ItemStack stack;
        try {
            stack = new ItemStack(item.get());
        } catch (RuntimeException e) {
            return ItemStack.EMPTY; // unconstructible item
        }
        // variantFields maps an item id to the custom-data key holding its variant. The tag is
        // written only when both a field and a non-blank tag exist, e.g. field "variant" with tag
        // "red" adds variant:"red".
        String field = variantFields.get(li.id());
        if (field != null && !li.tag().isBlank()) {
            CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
            // Working on a copy keeps any custom-data keys the item already has and leaves the
            // stack's current component value untouched until set() replaces it.
            CompoundTag tag = existing != null ? existing.copyTag() : new CompoundTag();
            tag.putString(field, li.tag());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return stack;
    }

    private static ItemStack fromSavedStack(LootItem li, HolderLookup.Provider registries) {
        if (li.stackTag() == null || li.stackTag().isBlank()) return ItemStack.EMPTY;
        try {
            CompoundTag tag = TagParser.parseTag(li.stackTag());
            ItemStack stack = ItemStack.parseOptional(registries, tag);
            // copyWithCount(1) discards the saved count, so the blob supplies only the item and
            // its components.
            return stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1);
        } catch (Exception ignored) {
            // Malformed SNBT or a failing registry lookup returns EMPTY here, which sends stackFor
            // down the id-based path.
            return ItemStack.EMPTY;
        }
    }
}
