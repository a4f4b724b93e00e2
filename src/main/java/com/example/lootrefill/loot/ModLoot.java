/*
 * Registers a loot pool entry type named "profile_items" in the "lootrefill" namespace and backs
 * it with ProfileItemsEntry's codec. ProfileItemsEntry.getType resolves PROFILE_ITEMS, which only
 * works once ENTRY_TYPES has been attached to the mod event bus.
 */
package com.example.lootrefill.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModLoot {
    public static final DeferredRegister<LootPoolEntryType> ENTRY_TYPES =
            DeferredRegister.create(Registries.LOOT_POOL_ENTRY_TYPE, "lootrefill");

    public static final DeferredHolder<LootPoolEntryType, LootPoolEntryType> PROFILE_ITEMS =
            ENTRY_TYPES.register("profile_items",
                    () -> new LootPoolEntryType(ProfileItemsEntry.CODEC));

    private ModLoot() {
    }
}
