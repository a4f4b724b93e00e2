/*
 * Shows a client settings screen whose buttons edit ClientConfig values directly. Toggle buttons
 * flip a boolean, and color buttons step a hex color string through a fixed palette; each click
 * then saves the config spec and relabels its button. init lays out the widgets and records where
 * the color buttons sit, and render reads those recorded positions to draw a swatch inside each
 * color button, so render relies on init having run first. The advanced button opens NeoForge's
 * ConfigurationScreen, and Done goes back to the parent screen.
 */
package com.example.lootrefill.client;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;

public class LootRefillSettingsScreen extends Screen {
    /**
     * The order of this array is the cycling order, and entry 0 is the fallback for a missing or
     * malformed color; entries are uppercase so they compare directly with normalize output.
     */
    private static final String[] PALETTE = {
            "#FFD23F", "#FF5555", "#55FF55", "#55FFFF",
            "#5555FF", "#FF55FF", "#FFFFFF", "#C0C0C0",
            "#FFAA00", "#AA00FF", "#00AAFF", "#6C8EAD"
    };

    private final Screen parent;
    /**
     * These three positions are set in init and read in render, so the swatches follow the button
     * layout.
     */
    private int colorLeftX;
    private int colorRightX;
    private int firstColorY;

    public LootRefillSettingsScreen(Screen parent) {
        super(Component.translatable("screen.lootrefill.settings_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Two 150-wide columns at x and x + 160 leave a 10px gap and span 310px, so subtracting
        // 155 from the centre centres the pair.
        int x = this.width / 2 - 155;
        int y = 44;
        int w = 150;
        int h = 20;
        int gap = 24;

        addRenderableWidget(toggleButton(ClientConfig.HIGHLIGHT_ENABLED,
                "lootrefill.configuration.highlightEnabled", x, y, w, h));
        addRenderableWidget(toggleButton(ClientConfig.SHOW_WAITING,
                "lootrefill.configuration.showWaiting", x + 160, y, w, h));

        y += gap + 8;
        colorLeftX = x;
        colorRightX = x + 160;
        // render draws swatches at firstColorY + 4, + 28 and + 52, which assumes a row gap of 24
        // (4 + 24 = 28, 28 + 24 = 52); changing gap here means changing those offsets too.
        firstColorY = y;
        addRenderableWidget(colorButton(ClientConfig.CHEST_COLOR,
                "lootrefill.configuration.chestColor", colorLeftX, y, w, h));
        addRenderableWidget(colorButton(ClientConfig.BARREL_COLOR,
                "lootrefill.configuration.barrelColor", colorRightX, y, w, h));

        y += gap;
        addRenderableWidget(colorButton(ClientConfig.SHULKER_COLOR,
                "lootrefill.configuration.shulkerColor", colorLeftX, y, w, h));
        addRenderableWidget(colorButton(ClientConfig.WAITING_COLOR,
                "lootrefill.configuration.waitingColor", colorRightX, y, w, h));

        y += gap;
        addRenderableWidget(colorButton(ClientConfig.OTHER_COLOR,
                "lootrefill.configuration.otherColor", colorLeftX, y, w, h));

        y += gap + 12;
        addRenderableWidget(Button.builder(
                Component.translatable("screen.lootrefill.advanced_settings"),
                b -> {
                    // When no mod container is set, the button stays visible but does nothing.
                    if (LootRefillClient.container != null) {
                        this.minecraft.setScreen(new ConfigurationScreen(LootRefillClient.container, this));
                    }
                }).bounds(x, y, w, h).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"),
                        b -> onClose())
                .bounds(x + 160, y, w, h).build());
    }

    private static Button toggleButton(ModConfigSpec.BooleanValue value, String key,
                                       int x, int y, int w, int h) {
        // The label is a supplier so it re-reads the config value each time it is called; after a
        // click it shows the new state.
        Supplier<Component> label = () -> Component.translatable(key)
                .append(": ")
                .append(Component.translatable(value.get() ? "options.on" : "options.off"));
        return Button.builder(label.get(), b -> {
            // The value is flipped, written to disk and then relabelled, so the text always
            // matches the saved value.
            value.set(!value.get());
            ClientConfig.SPEC.save();
            b.setMessage(label.get());
        }).bounds(x, y, w, h).build();
    }

    private static Button colorButton(ModConfigSpec.ConfigValue<String> value, String key,
                                      int x, int y, int w, int h) {
        Supplier<Component> label = () -> Component.translatable(key)
                .append(": ")
                .append(normalize(value.get()));
        return Button.builder(label.get(), b -> {
            value.set(nextColor(value.get()));
            ClientConfig.SPEC.save();
            b.setMessage(label.get());
        }).bounds(x, y, w, h).build();
    }

    /**
     * Finds the normalized current color in the palette, ignoring case, and returns the next
     * entry, wrapping at the end ("#6C8EAD" gives "#FFD23F"); a valid color not in the palette,
     * such as "#123456", restarts at PALETTE[0].
     */
    private static String nextColor(String current) {
        String normalized = normalize(current);
        for (int i = 0; i < PALETTE.length; i++) {
            if (PALETTE[i].equalsIgnoreCase(normalized)) {
                return PALETTE[(i + 1) % PALETTE.length];
            }
        }
        return PALETTE[0];
    }

    /**
     * Adds a missing '#', accepts only exactly six hex digits and uppercases the result, so
     * "ff5555" becomes "#FF5555" while "#FFF" or "red" fall back to PALETTE[0].
     */
    private static String normalize(String color) {
        if (color == null || color.isBlank()) return PALETTE[0];
        String value = color.startsWith("#") ? color : "#" + color;
        return value.matches("#[0-9a-fA-F]{6}") ? value.toUpperCase(Locale.ROOT) : PALETTE[0];
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn first, so the title, hint and swatches below are painted on top of
        // them.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, 18, 0xFFFFFF);
        graphics.drawCenteredString(this.font,
                Component.translatable("screen.lootrefill.color_hint"),
                this.width / 2, 30, 0xA0A0A0);

        drawColorSwatch(graphics, colorLeftX + 4, firstColorY + 4, ClientConfig.CHEST_COLOR.get());
        drawColorSwatch(graphics, colorRightX + 4, firstColorY + 4, ClientConfig.BARREL_COLOR.get());
        drawColorSwatch(graphics, colorLeftX + 4, firstColorY + 28, ClientConfig.SHULKER_COLOR.get());
        drawColorSwatch(graphics, colorRightX + 4, firstColorY + 28, ClientConfig.WAITING_COLOR.get());
        drawColorSwatch(graphics, colorLeftX + 4, firstColorY + 52, ClientConfig.OTHER_COLOR.get());
    }

    private static void drawColorSwatch(GuiGraphics graphics, int x, int y, String color) {
        int rgb = parseColor(color, 0xFFFFFF);
        // A 14x14 black square drawn under a 12x12 fill forms a one-pixel border; the colour gets
        // full alpha by OR-ing in 0xFF000000.
        graphics.fill(x - 1, y - 1, x + 13, y + 13, 0xFF000000);
        graphics.fill(x, y, x + 12, y + 12, 0xFF000000 | rgb);
    }

    private static int parseColor(String color, int fallback) {
        // The '#' is stripped and the six digits are parsed as 24-bit RGB, so "#FFD23F" gives
        // 0xFFD23F.
        String normalized = normalize(color).substring(1);
        try {
            return Integer.parseInt(normalized, 16);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void onClose() {
        // Closing, whether by Done or by the default close path, returns to the screen that opened
        // this one.
        this.minecraft.setScreen(parent);
    }
}
