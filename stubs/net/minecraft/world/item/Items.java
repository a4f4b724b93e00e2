// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.Items (see README).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The items the stand-in game knows, each with its stack size. */
public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item BARRIER = register("barrier", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item COOKED_CHICKEN = register("cooked_chicken", 64);
    public static final Item COAL = register("coal", 64);
    public static final Item TORCH = register("torch", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item STRING = register("string", 64);
    public static final Item ARROW = register("arrow", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_NUGGET = register("gold_nugget", 64);
    public static final Item LEATHER = register("leather", 64);
    public static final Item BONE = register("bone", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item PAPER = register("paper", 64);
    public static final Item IRON_SWORD = register("iron_sword", 1);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(maxStackSize));
    }

    private Items() {}
}
