// Stand-in for Minecraft 1.21.1's net.minecraft.core.component.DataComponentType (see README).
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

/** A component kind, with how its value is written to and read from a stack's NBT. */
public record DataComponentType<T>(String id, Function<T, Tag> save, Function<Tag, T> load) {
}
