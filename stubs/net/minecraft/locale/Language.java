// Stand-in for Minecraft 1.21.1's net.minecraft.locale.Language (see README).
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.loading.ClassPath;

/** en_us: the few vanilla keys the mod shows, then every assets/<ns>/lang/en_us.json on the class path. */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        strings.put("gui.done", "Done");
        strings.put("options.on", "ON");
        strings.put("options.off", "OFF");
        // Only en_us is loaded, from every assets root on the class path, whereas the game client
        // loads the chosen language from resource packs.
        for (Path assets : ClassPath.roots("assets")) {
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : namespaces.toList()) {
                    Path file = ns.resolve("lang").resolve("en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject()
                                .entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read lang files under " + assets, e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** An unknown key shows as itself. */
    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
