/*
 * Declares the mod's settings with the ModConfigSpec builder, in four sections: general,
 * containers, loot and refill. The static initializer defines each value between a push and a pop
 * of its section, then builds SPEC last; every value field is final and assigned only there. Each
 * entry carries a comment, a translation key formed from prefix T plus the entry name, and a
 * default with a range or validator. modeFor maps a container kind to its configured mode, and
 * variantFields parses the variant list into a lookup map.
 */
package com.example.lootrefill;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All mod settings.
 */
public final class Config {

    /**
     * Shared builder whose call order defines the file layout; it is used only inside the static
     * block, before SPEC is built.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();
    /**
     * Prefix for translation keys, e.g. T + "radius" gives "lootrefill.configuration.radius".
     */
    private static final String T = "lootrefill.configuration.";

    /* --------- general --------- */

    public static final ModConfigSpec.BooleanValue ENABLED;
    /**
     * Allowed range is 1 to 64 blocks, with a default of 16.
     */
    public static final ModConfigSpec.IntValue RADIUS;
    /**
     * Allowed range is 10 to 600 ticks; the default of 40 is two seconds at 20 ticks per second.
     */
    public static final ModConfigSpec.IntValue SCAN_INTERVAL_TICKS;
    public static final ModConfigSpec.BooleanValue SEND_HIGHLIGHTS;

    /* --------- container filters --------- */

    public static final ModConfigSpec.EnumValue<ContainerMode> CHEST_MODE;
    public static final ModConfigSpec.EnumValue<ContainerMode> BARREL_MODE;
    public static final ModConfigSpec.EnumValue<ContainerMode> SHULKER_MODE;
    /** Applies to every modded container not covered by the three modes above. */
    public static final ModConfigSpec.EnumValue<ContainerMode> OTHER_MODE;
    public static final ModConfigSpec.BooleanValue IGNORE_PLAYER_PLACED;
    public static final ModConfigSpec.BooleanValue FILL_ONLY_EMPTY;
    /** Also manage vanilla structure loot chests (dungeons, villages, ...). */
    public static final ModConfigSpec.BooleanValue MANAGE_EXISTING_LOOT_CHESTS;

    /* --------- loot --------- */

    public static final ModConfigSpec.DoubleValue FILL_CHANCE;
    /**
     * Each element is a string of the form "<item id> <field name>", checked by the validator
     * defined below.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> VARIANT_ITEMS;

    /* --------- refill --------- */

    public static final ModConfigSpec.IntValue REFILL_MIN_SECONDS;
    /**
     * Min and max share the range 5 to 604800 seconds, where 604800 is seven days (7 × 86400).
     */
    public static final ModConfigSpec.IntValue REFILL_MAX_SECONDS;
    public static final ModConfigSpec.BooleanValue REFILL_ONLY_WHEN_EMPTY;

    /**
     * Assigned last in the static block, after every define call, so the built spec contains all
     * entries.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Each push opens a section that the next B.pop() closes; a missing pop would nest the
        // following section inside this one.
        B.comment("General").translation(T + "section.general").push("general");
        ENABLED = B.comment("Master switch for the whole mod.")
                .translation(T + "enabled").define("enabled", true);
        RADIUS = B.comment("Radius (blocks) around each player in which chests/barrels are filled and highlighted.")
                .translation(T + "radius").defineInRange("radius", 16, 1, 64);
        SCAN_INTERVAL_TICKS = B.comment("How often the mod scans around players (in ticks, 20 = 1 second).")
                .translation(T + "scanIntervalTicks").defineInRange("scanIntervalTicks", 40, 10, 600);
        SEND_HIGHLIGHTS = B.comment("Send data to clients so they can highlight containers.")
                .translation(T + "sendHighlightData").define("sendHighlightData", true);
        B.pop();

        B.comment("Containers").translation(T + "section.containers").push("containers");
        // Chest and barrel default to AUTO, while shulker and other default to SELECTED.
        CHEST_MODE = B.comment("Chests (incl. trapped). OFF = ignore, SELECTED = only already configured chests, AUTO = every chest in range.")
                .translation(T + "chestMode").defineEnum("chestMode", ContainerMode.AUTO);
        BARREL_MODE = B.comment("Barrels. OFF = ignore, SELECTED = only already configured barrels, AUTO = every barrel in range.")
                .translation(T + "barrelMode").defineEnum("barrelMode", ContainerMode.AUTO);
        SHULKER_MODE = B.comment("Shulker boxes. OFF = ignore, SELECTED = only already configured boxes, AUTO = every box in range.")
                .translation(T + "shulkerMode").defineEnum("shulkerMode", ContainerMode.SELECTED);
        OTHER_MODE = B.comment(
                        "Other modded containers. OFF = ignore, SELECTED/AUTO = only exact block ids added in the editor.")
                .translation(T + "otherMode").defineEnum("otherMode", ContainerMode.SELECTED);
        IGNORE_PLAYER_PLACED = B.comment("In AUTO mode skip containers a player placed by hand.")
                .translation(T + "ignorePlayerPlaced").define("ignorePlayerPlaced", true);
        FILL_ONLY_EMPTY = B.comment("When a container is first noticed, only fill it if it is empty.")
                .translation(T + "fillOnlyEmpty").define("fillOnlyEmpty", true);
        MANAGE_EXISTING_LOOT_CHESTS = B.comment("Also refill vanilla structure loot chests (dungeons, villages...) after they were looted.")
                .translation(T + "manageExistingLootChests").define("manageExistingLootChests", true);
        B.pop();

        B.comment("Loot").translation(T + "section.loot").push("loot");
        // Range 0.0 to 1.0; the default of 1.0 means every fill or refill gets loot.
        FILL_CHANCE = B.comment("Chance (0..1) that a container gets loot each time it is filled/refilled. The loot lists themselves are edited in-game (key K).")
                .translation(T + "fillChance").defineInRange("fillChance", 1.0, 0.0, 1.0);
        // The validator accepts only a String that, after trimming, is a lowercase namespaced id,
        // whitespace, then an identifier-style field name, e.g. "modid:item FieldName". Entries
        // such as an uppercase id or a missing field are rejected. The list may be empty, and the
        // supplier gives the template for a new element.
        VARIANT_ITEMS = B.comment(
                        "Some mods (e.g. TACZ) use ONE item for every gun/attachment/ammo and pick which one it is from a text field",
                        "stored on the item, instead of registering a separate item per weapon. List those item+field pairs here as",
                        "'<item id> <field name>', one per line, so the loot editor's ID column knows which field to fill in.",
                        "Example: 'tacz:modern_kinetic_gun GunId' -> putting a gun's id in the ID column sets that field.",
                        "Anything typed in the ID column for an item NOT listed here is ignored.")
                .translation(T + "variantItems").defineListAllowEmpty("variantItems",
                        List.of("tacz:modern_kinetic_gun GunId", "tacz:attachment AttachmentId", "tacz:ammo AmmoId"),
                        () -> "modid:item FieldName",
                        o -> o instanceof String s && s.trim().matches("[a-z0-9_.-]+:[a-z0-9_./-]+\\s+[A-Za-z_][A-Za-z0-9_]*"));
        B.pop();

        B.comment("Refill").translation(T + "section.refill").push("refill");
        // Defaults of 300 and 600 seconds give a delay between five and ten minutes.
        REFILL_MIN_SECONDS = B.comment("Minimum time (seconds) after a container was looted before it can be refilled.")
                .translation(T + "refillMinSeconds").defineInRange("refillMinSeconds", 300, 5, 604800);
        REFILL_MAX_SECONDS = B.comment("Maximum time (seconds). The real delay is random between min and max.")
                .translation(T + "refillMaxSeconds").defineInRange("refillMaxSeconds", 600, 5, 604800);
        // When false, a refill adds loot on top of the current contents instead of waiting for the
        // container to be empty.
        REFILL_ONLY_WHEN_EMPTY = B.comment("Refill only when the container is empty. If false, loot is added on top of what is inside.")
                .translation(T + "refillOnlyWhenEmpty").define("refillOnlyWhenEmpty", true);
        B.pop();

        SPEC = B.build();
    }

    /**
     * Reads the live config value on each call, so mode changes apply without caching.
     */
    public static ContainerMode modeFor(ContainerKind kind) {
        return switch (kind) {
            case CHEST -> CHEST_MODE.get();
            case BARREL -> BARREL_MODE.get();
            case SHULKER -> SHULKER_MODE.get();
            case OTHER -> OTHER_MODE.get();
        };
    }

    /** Parsed view of {@link #VARIANT_ITEMS}: item id -> name of the text field
     *  the loot editor fills in. */
    public static Map<String, String> variantFields() {
        // A new map is built on each call, so it reflects the current list and callers may modify
        // it freely.
        Map<String, String> map = new HashMap<>();
        for (String line : VARIANT_ITEMS.get()) {
            // Splits on runs of whitespace after trimming, so "modid:item   FieldName" gives
            // ["modid:item", "FieldName"]. Tokens after the second are ignored, lines with fewer
            // than two tokens are skipped, and a repeated item id keeps the later field name.
            String[] parts = line.trim().split("\\s+");
            if (parts.length >= 2) {
                map.put(parts[0], parts[1]);
            }
        }
        return map;
    }

    private Config() {
    }
}
