/*
 * Builds the client config spec. Each static field registers one entry on the shared builder B
 * while the class initialises, and SPEC is built last, so an entry declared below SPEC would not
 * be part of it. Colour entries are strings checked by validColor, and HighlightRenderer parses
 * them with its own fallbacks.
 */
package com.example.lootrefill.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side display settings: which containers show outlines, their colours, and how far.
 *
 * By default only containers that still hold fresh loot are outlined, each kind in its own
 * colour; outlining looted containers that wait for a refill is opt-in.
 */
public final class ClientConfig {

    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    /**
     * Translation key prefix; for example, T + "showWaiting" gives
     * lootrefill.configuration.showWaiting.
     */
    private static final String T = "lootrefill.configuration.";

    public static final ModConfigSpec.BooleanValue HIGHLIGHT_ENABLED = B
            .comment("Draw outlines around containers with fresh loot.")
            .translation(T + "highlightEnabled")
            .define("highlightEnabled", true);

    public static final ModConfigSpec.BooleanValue SHOW_WAITING = B
            .comment("Also outline containers that were looted and wait for a refill.")
            .translation(T + "showWaiting")
            .define("showWaiting", false);

    /**
     * The spec rejects values outside 4 to 128; the default is 48.
     */
    public static final ModConfigSpec.IntValue MAX_DISTANCE = B
            .comment("Do not draw outlines farther than this many blocks.")
            .translation(T + "maxDistance")
            .defineInRange("maxDistance", 48, 4, 128);

    /**
     * Each colour default passes validColor, so an untouched config never falls back.
     */
    public static final ModConfigSpec.ConfigValue<String> CHEST_COLOR = B
            .comment("Outline colour of chests with fresh loot (hex, e.g. #FFD23F).")
            .translation(T + "chestColor")
            .define("chestColor", "#FFD23F", ClientConfig::validColor);

    public static final ModConfigSpec.ConfigValue<String> BARREL_COLOR = B
            .comment("Outline colour of barrels with fresh loot (hex).")
            .translation(T + "barrelColor")
            .define("barrelColor", "#C0C0C0", ClientConfig::validColor);

    public static final ModConfigSpec.ConfigValue<String> SHULKER_COLOR = B
            .comment("Outline colour of shulker boxes with fresh loot (hex).")
            .translation(T + "shulkerColor")
            .define("shulkerColor", "#4FA8FF", ClientConfig::validColor);

    public static final ModConfigSpec.ConfigValue<String> OTHER_COLOR = B
            .comment("Outline colour of other supported containers with fresh loot (hex).")
            .translation(T + "otherColor")
            .define("otherColor", "#B66CFF", ClientConfig::validColor);

    public static final ModConfigSpec.ConfigValue<String> WAITING_COLOR = B
            .comment("Outline colour of any container waiting for a refill (hex).")
            .translation(T + "waitingColor")
            .define("waitingColor", "#6C8EAD", ClientConfig::validColor);

    /**
     * Must stay after every define call, because static fields initialise in textual order.
     */
    public static final ModConfigSpec SPEC = B.build();

    private static boolean validColor(Object o) {
        // matches needs the whole string to match: "#ffd23f" and "FFD23F" pass, while "#FFF" and
        // "#FFD23F00" fail.
        return o instanceof String s && s.matches("#?[0-9a-fA-F]{6}");
    }

    private ClientConfig() {}
}
