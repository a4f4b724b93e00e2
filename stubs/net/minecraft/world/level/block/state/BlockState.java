// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.BlockState (see README).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringJoiner;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with a value for each of its properties; immutable. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    private BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    public static BlockState initial(Block block, List<Property<?>> properties) {
        Map<Property<?>, Object> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        return new BlockState(block, values);
    }

    public Block getBlock() { return block; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    /**
     * The value is not checked against the property's possible values in this stub, whereas
     * Minecraft throws IllegalArgumentException for a value that is not allowed.
     */
    public <T, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
        Map<Property<?>, Object> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    /** Reads "minecraft:chest[type=left,facing=east]"; an unknown block or value is an error. */
    public static BlockState parse(String text) {
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id));
        if (block == null) throw new IllegalArgumentException("Unknown block type '" + id + "'");
        BlockState state = block.defaultBlockState();
        if (bracket < 0) return state;
        for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=", 2);
            state = state.with(kv[0].trim(), kv.length < 2 ? "" : kv[1].trim());
        }
        return state;
    }

    private BlockState with(String name, String value) {
        for (Property<?> p : values.keySet()) {
            if (p.getName().equals(name)) return withValue(p, value);
        }
        throw new IllegalArgumentException("Block " + block + " does not have property '" + name + "'");
    }

    private <T> BlockState withValue(Property<T> property, String value) {
        T v = property.getValue(value).orElseThrow(() ->
                new IllegalArgumentException("Block " + block + " does not accept '" + value + "' for " + property.getName()));
        return setValue(property, v);
    }

    @Override
    public String toString() {
        // Prints the bare id, e.g. minecraft:chest[type=left], whereas Minecraft's state begins
        // with Block{minecraft:chest} and writes each value by its serialized name.
        StringBuilder out = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        if (!values.isEmpty()) {
            StringJoiner props = new StringJoiner(",", "[", "]");
            values.forEach((p, v) -> props.add(p.getName() + "=" + v.toString().toLowerCase(Locale.ROOT)));
            out.append(props);
        }
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return Objects.hash(block, values); }
}
