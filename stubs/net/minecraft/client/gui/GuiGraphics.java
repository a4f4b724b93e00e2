// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.GuiGraphics (see README).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Records what is drawn: strings and items with their positions (clipped by the scissor), and fills. */
public class GuiGraphics {
    /** Each drawn string or item, e.g. {@code "Save" 94 520} or {@code item minecraft:apple 14 86}. */
    public final List<String> drawn = new ArrayList<>();
    /** Each fill: x1, y1, x2, y2, argb. */
    public final List<int[]> fills = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private int[] scissor;

    /**
     * Positions are recorded as given: the game's GuiGraphics draws through this pose's transform,
     * but here a pushed translation or scale moves nothing in drawn.
     */
    public PoseStack pose() { return pose; }

    public void drawString(Font font, String text, int x, int y, int color) {
        if (!text.isEmpty() && visible(x, y)) drawn.add("\"" + text + "\" " + x + " " + y);
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (visible(x, y)) drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + x + " " + y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) drawString(font, "tooltip: " + lines.get(i).getString(), x + 12, y - 12 + i * 10, 0);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[]{x1, y1, x2, y2, color});
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The game keeps a stack of scissors, while this stub keeps one rectangle: a nested enable
     * replaces the outer one and disable drops all clipping. Only a string's or item's start point
     * is tested, and fills are not clipped.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) { scissor = new int[]{x1, y1, x2, y2}; }

    public void disableScissor() { scissor = null; }

    private boolean visible(int x, int y) {
        return scissor == null || x >= scissor[0] && y >= scissor[1] && x < scissor[2] && y < scissor[3];
    }
}
