// Stand-in for FML's net.neoforged.fml.config.ModConfig (see README).
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A spec of one mod, in <modid>-<type>.toml. */
public record ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
