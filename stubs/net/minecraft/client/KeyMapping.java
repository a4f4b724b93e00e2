// Stand-in for Minecraft 1.21.1's net.minecraft.client.KeyMapping (see README).
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    /** The mappings in the game's key options, by key (RegisterKeyMappingsEvent puts the mods' ones here). */
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public static void register(KeyMapping mapping) { MAP.put(mapping.key, mapping); }

    /** A press of the key clicks the mapping bound to it. */
    public static void click(int key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
