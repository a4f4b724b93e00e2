// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer (see README).
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A pool entry that yields stacks of its own, chosen by weight. */
public abstract class LootPoolSingletonContainer {
    protected final int weight;
    protected final int quality;
    protected final List<LootItemCondition> conditions;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, int quality, List<LootItemCondition> conditions,
                                         List<LootItemFunction> functions) {
        this.weight = weight;
        this.quality = quality;
        this.conditions = conditions;
        this.functions = functions;
    }

    /** weight (default 1) and quality (default 0); no condition or function types exist on the stand-in. */
    protected static <T extends LootPoolSingletonContainer> Products.P4<T, Integer, Integer, List<LootItemCondition>, List<LootItemFunction>> singletonFields(
            RecordCodecBuilder.Instance<T> instance) {
        return new Products.P4<>(
                RecordCodecBuilder.of(json -> json.has("weight") ? json.get("weight").getAsInt() : 1),
                RecordCodecBuilder.of(json -> json.has("quality") ? json.get("quality").getAsInt() : 0),
                RecordCodecBuilder.of(json -> none(json, "conditions")),
                RecordCodecBuilder.of(json -> none(json, "functions")));
    }

    private static <E> List<E> none(JsonObject json, String field) {
        if (json.has(field) && !json.getAsJsonArray(field).isEmpty()) {
            throw new IllegalArgumentException("No " + field + " types are known: " + json.get(field));
        }
        return List.of();
    }

    public abstract LootPoolEntryType getType();

    protected abstract void createItemStack(Consumer<ItemStack> output, LootContext context);

    /**
     * Takes no luck in this stub, so quality never counts, whereas Minecraft's weight is weight
     * plus quality times luck, floored and never below zero.
     */
    public int getWeight() { return weight; }

    /** Adds this entry's stacks when its conditions pass. */
    public void expand(LootContext context, Consumer<ItemStack> output) {
        // Functions are never applied here, whereas Minecraft runs an entry's functions over each
        // stack it creates.
        if (conditions.stream().allMatch(c -> c.test(context))) createItemStack(output, context);
    }
}
