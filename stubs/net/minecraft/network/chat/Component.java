// Stand-in for Minecraft 1.21.1's net.minecraft.network.chat.Component (see README).
package net.minecraft.network.chat;

public interface Component {
    /** The text as shown: translation keys resolved through the loaded lang files. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
