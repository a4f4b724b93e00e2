// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.parameters.LootContextParam (see README).
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
