// Stand-in for FML's net.neoforged.fml.loading.FMLPaths (see README).
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Only two of FML's paths; FML also has MODSDIR and others.
     */
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) p.absolute = gameDir.toAbsolutePath().normalize().resolve(p.relative);
    }

    public Path get() {
        if (absolute == null) throw new IllegalStateException("The game directory is not set yet");
        return absolute;
    }
}
