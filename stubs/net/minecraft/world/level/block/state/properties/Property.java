// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.state.properties.Property (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    /** The value written as text in a block state, e.g. "left". */
    public abstract Optional<T> getValue(String text);
}
