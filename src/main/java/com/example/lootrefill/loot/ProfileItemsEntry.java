/*
 * Generates container loot from configured profiles. At loot time the entry looks up the block
 * entity at the loot origin and maps it to a ContainerKind. It then walks the effective profile
 * items for that position, rolls each item's chance and count, and emits the result split into
 * stacks no larger than the item's maximum stack size. One cap limits the total number of stacks
 * across all items in a single call.
 */
package com.example.lootrefill.loot;

import com.example.lootrefill.Config;
import com.example.lootrefill.ContainerKind;
import com.example.lootrefill.LootItem;
import com.example.lootrefill.LootProfiles;
import com.example.lootrefill.LootStacks;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;

/**
 * Loot pool entry that emits the items of the effective loot profile for the
 * container found at the loot origin.
 */
public class ProfileItemsEntry extends LootPoolSingletonContainer {
    /**
     * Only the standard singleton fields (weight, quality, conditions, functions) are serialized;
     * everything else comes from config at generation time.
     */
    public static final MapCodec<ProfileItemsEntry> CODEC = RecordCodecBuilder.mapCodec(inst ->
            singletonFields(inst).apply(inst, ProfileItemsEntry::new));

    /**
     * Caps the stacks emitted per call across all profile items combined.
     */
    private static final int MAX_STACKS = 27;

    private ProfileItemsEntry(int weight, int quality,
                              List<LootItemCondition> conditions,
                              List<LootItemFunction> functions) {
        super(weight, quality, conditions, functions);
    }

    @Override
    public LootPoolEntryType getType() {
        return ModLoot.PROFILE_ITEMS.get();
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> output, LootContext context) {
        Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
        // Without an origin there is no block to inspect, so nothing is generated.
        if (origin == null) return;

        ServerLevel level = context.getLevel();
        BlockPos pos = BlockPos.containing(origin);
        ContainerKind kind = ContainerKind.of(level.getBlockEntity(pos));
        // Block entities that ContainerKind does not recognise yield no items.
        if (kind == null) return;

        RandomSource rnd = context.getRandom();
        Map<String, String> variantFields = Config.variantFields();
        int stacks = 0;

        for (LootItem li : LootProfiles.effective(level, pos, kind)) {
            // nextInt(100) returns 0 to 99, so an item with chance 25 passes on 25 of 100 rolls;
            // chance 100 or more always passes and chance 0 or less never does.
            if (rnd.nextInt(100) >= li.chance()) continue;
            ItemStack base = LootStacks.stackFor(li, level.registryAccess(), variantFields);
            if (base.isEmpty()) continue;

            // Min is raised to at least 1 and max to at least min, so min 0 and max 0 give exactly
            // 1. Total is uniform over the range, so min 3 and max 5 give 3 + nextInt(3).
            int min = Math.max(1, li.min());
            int max = Math.max(min, li.max());
            int total = min + rnd.nextInt(max - min + 1);
            // Splits total by max stack size, so 100 items with a limit of 64 emit stacks of 64
            // and 36; once 27 stacks are out, the remaining items are dropped.
            while (total > 0 && stacks < MAX_STACKS) {
                int n = Math.min(total, base.getMaxStackSize());
                output.accept(base.copyWithCount(n));
                total -= n;
                stacks++;
            }
        }
    }
}
