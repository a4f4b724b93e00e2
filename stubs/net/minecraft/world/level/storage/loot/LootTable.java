// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootTable (see README).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryType;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;

/** Pools of weighted entries, each rolled a number of times. */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Pool> pools;

    private record Pool(int minRolls, int maxRolls, List<LootPoolSingletonContainer> entries) {
    }

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /** Reads {"pools": [{"rolls": n or {"min", "max"}, "entries": [{"type": id, ...}]}]}. */
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        JsonArray array = json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray();
        for (JsonElement element : array) {
            // Pool conditions, functions and bonus_rolls are not read in this stub, though
            // Minecraft's pools support them.
            JsonObject pool = element.getAsJsonObject();
            JsonElement rolls = pool.get("rolls");
            int min = rolls.isJsonObject() ? rolls.getAsJsonObject().get("min").getAsInt() : rolls.getAsInt();
            int max = rolls.isJsonObject() ? rolls.getAsJsonObject().get("max").getAsInt() : min;
            List<LootPoolSingletonContainer> entries = new ArrayList<>();
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                String type = entry.getAsJsonObject().get("type").getAsString();
                LootPoolEntryType entryType = BuiltInRegistries.LOOT_POOL_ENTRY_TYPE.get(ResourceLocation.parse(type));
                if (entryType == null) throw new IllegalArgumentException("Unknown loot pool entry type " + type);
                entries.add(entryType.codec().decode(entry.getAsJsonObject()));
            }
            pools.add(new Pool(min, max, entries));
        }
        return new LootTable(pools);
    }

    public void getRandomItems(LootContext context, Consumer<ItemStack> output) {
        for (Pool pool : pools) {
            int rolls = pool.minRolls + context.getRandom().nextInt(pool.maxRolls - pool.minRolls + 1);
            // Entry weights are summed without luck here, whereas Minecraft adds quality times
            // luck to each weight first.
            int total = pool.entries.stream().mapToInt(LootPoolSingletonContainer::getWeight).sum();
            for (int i = 0; i < rolls && total > 0; i++) {
                int pick = context.getRandom().nextInt(total);
                for (LootPoolSingletonContainer entry : pool.entries) {
                    pick -= entry.getWeight();
                    if (pick < 0) {
                        entry.expand(context, output);
                        break;
                    }
                }
            }
        }
    }

    /** Puts the rolled stacks into random empty slots; what finds no slot is lost. */
    public void fill(Container container, LootContext context) {
        List<Integer> free = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (container.getItem(slot).isEmpty()) free.add(slot);
        }
        Collections.shuffle(free, new Random(context.getRandom().nextLong()));
        List<ItemStack> items = new ArrayList<>();
        getRandomItems(context, items::add);
        // Each stack takes one slot, whereas Minecraft also splits stacks across spare empty slots
        // and warns when items overflow.
        for (int i = 0; i < items.size() && i < free.size(); i++) container.setItem(free.get(i), items.get(i));
    }
}
