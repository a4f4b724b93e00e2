// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.EnumProperty (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    private EnumProperty(String name, List<T> values) {
        super(name);
        this.values = values;
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type, List<T> values) {
        return new EnumProperty<>(name, values);
    }

    @Override
    public List<T> getPossibleValues() { return values; }

    @Override
    public Optional<T> getValue(String text) {
        // Matches lowercased constant names, where Minecraft matches each value's serialized name.
        return values.stream().filter(v -> v.name().toLowerCase(Locale.ROOT).equals(text)).findFirst();
    }
}
