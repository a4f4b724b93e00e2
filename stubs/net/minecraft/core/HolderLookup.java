// Stand-in for Minecraft 1.21.1's net.minecraft.core.HolderLookup (see README).
package net.minecraft.core;

public interface HolderLookup {
    /** The registries a save or load may look ids up in; the stand-in reads BuiltInRegistries. */
    interface Provider {
    }
}
