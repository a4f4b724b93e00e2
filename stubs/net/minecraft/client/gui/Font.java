// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.Font (see README).
package net.minecraft.client.gui;

/** Every character 6 px wide, lines 9 px apart. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / 6)));
    }
}
