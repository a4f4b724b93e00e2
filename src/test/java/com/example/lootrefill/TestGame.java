package com.example.lootrefill;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The launcher's game, booted once per JVM in a temporary game folder; tests share its world. */
public final class TestGame {
    public static final Path DIR;
    private static Main game;

    static {
        try {
            DIR = Files.createTempDirectory("lootrefill-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Main game() {
        if (game == null) game = Main.boot(DIR);
        return game;
    }

    /** Saves and leaves, then starts again in the same game folder (server configs are read anew). */
    public static Main restart() {
        game().quit();
        game = Main.boot(DIR);
        return game;
    }

    /** Rewrites lines of the server config file, e.g. serverConfig("radius", "8"), then restarts. */
    public static Main serverConfig(String... keysAndValues) throws IOException {
        Path file = DIR.resolve("saves/world/serverconfig/lootrefill-server.toml");
        String toml = Files.readString(file);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            toml = toml.replaceAll("(?m)^(\\s*" + keysAndValues[i] + " = ).*$", "$1" + keysAndValues[i + 1]);
        }
        Files.writeString(file, toml);
        return restart();
    }

    private TestGame() {}
}
