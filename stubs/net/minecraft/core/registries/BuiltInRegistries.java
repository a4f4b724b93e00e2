// Stand-in for Minecraft 1.21.1's net.minecraft.core.registries.BuiltInRegistries (see README).
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<LootPoolEntryType> LOOT_POOL_ENTRY_TYPE = new Registry<>(Registries.LOOT_POOL_ENTRY_TYPE);
    /** The registries a RegisterEvent is posted for, in order. */
    public static final List<Registry<?>> ALL = List.of(BLOCK, ITEM, LOOT_POOL_ENTRY_TYPE);

    static {
        // The vanilla content registers itself when its holder classes load.
        Blocks.AIR.hashCode();
        Items.AIR.hashCode();
    }

    private BuiltInRegistries() {}
}
