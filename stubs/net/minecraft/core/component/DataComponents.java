// Stand-in for Minecraft 1.21.1's net.minecraft.core.component.DataComponents (see README).
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    /** The component types a saved stack may hold. */
    public static final List<DataComponentType<?>> ALL = List.of(CUSTOM_DATA);

    private DataComponents() {}
}
