/*
 * Plays the mod's client features through key, click, type and scroll lines fed to the shared test
 * game: the loot editor opened with K, the settings screens, and the container outlines that H
 * toggles. Before each test the chest, barrel and shulker defaults and the other-container
 * profiles are kept aside. Then the chest default becomes bread alone and the other profiles are
 * cleared. After each test the screen is closed and the kept values are written back, so one
 * test's edits don't reach the next. The click points assume the editor's fixed layout: tabs on
 * row 33, list rows every 24 pixels from y 94, and buttons on row 524.
 */
package com.example.lootrefill.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.lootrefill.Config;
import com.example.lootrefill.ContainerKind;
import com.example.lootrefill.LootItem;
import com.example.lootrefill.LootProfiles;
import com.example.lootrefill.TestGame;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Issue 4's client jobs, played through the launcher's lines at z >= 200 (960 x 540 screens). */
class ClientJobsTest {
    /**
     * Chance 40 with counts 1 to 3. This is the row the chest tab shows first in every test.
     */
    private static final LootItem BREAD = new LootItem("minecraft:bread", 40, 1, 3, "");
    /**
     * Chance 100 with counts 2 to 2, so every fill gives exactly two paper.
     */
    private static final LootItem PAPER = new LootItem("minecraft:paper", 100, 2, 2, "");
    /**
     * The file that Save shared writes and Import shared reads. It lies in the game folder's
     * config directory, outside any world.
     */
    private static final Path SHARED = TestGame.DIR.resolve("config/lootrefill/default_loot_profiles.dat");
    /**
     * Starts at 0, so the first test works at z = 200 and each later one 100 blocks further.
     */
    private static int nextArea;
    private final EnumMap<ContainerKind, List<LootItem>> kept = new EnumMap<>(ContainerKind.class);
    private Map<String, List<LootItem>> keptOther;
    private Main game;
    private int z;

    @BeforeEach
    void enterArea() {
        game = TestGame.game();
        z = 200 + 100 * nextArea++;
        game.run("tp 0 64 " + z, "gamemode creative");
        for (ContainerKind k : List.of(ContainerKind.CHEST, ContainerKind.BARREL, ContainerKind.SHULKER)) kept.put(k, profiles().defaults(k));
        keptOther = profiles().otherProfiles();
        profiles().setDefaults(ContainerKind.CHEST, List.of(BREAD));
        profiles().replaceOtherProfiles(Map.of());
    }

    @AfterEach
    void restore() {
        // Closing the screen first means a test that failed partway through an edit cannot leave
        // the editor open for the next one.
        Minecraft.getInstance().setScreen(null);
        kept.forEach(profiles()::setDefaults);
        profiles().replaceOtherProfiles(keptOther);
    }

    private LootProfiles profiles() {
        return LootProfiles.get(game.server());
    }

    private String at(int dx, int dz) {
        return dx + " 64 " + (z + dz);
    }

    @Test
    void keyKOpensTheEditorOnlyForThoseWhoMayEdit() {
        assertTrue(game.run("key K").contains("screen: LootEditorScreen"));
        game.run("key ESCAPE");
        ServerPlayer guest = game.join(new GameProfile(UUID.randomUUID(), "Guest"), 0);
        // Routes the client's network link to the guest, so K's request is checked against the
        // guest's rights. The finally block routes it back to the test player and removes the
        // guest from the player list.
        NetworkRegistry.connect(Minecraft.getInstance().player, guest);
        try {
            String out = game.run("key K");
            assertTrue(out.contains("[actionbar] You need operator rights to edit loot profiles"), out);
            assertTrue(out.contains("screen: none"), out);
        } finally {
            NetworkRegistry.connect(Minecraft.getInstance().player, game.player());
            game.server().getPlayerList().getPlayers().remove(guest);
        }
    }

    @Test
    void editorTabsListSearchRowsSelectionClipboardAndScroll() {
        profiles().setDefaults(ContainerKind.BARREL, List.of(new LootItem("minecraft:apple", 30, 1, 3, "")));
        CompoundTag note = new CompoundTag();
        note.putString("note", "kept");
        ItemStack noted = new ItemStack(Items.PAPER);
        // A paper carrying custom data, put in inventory slot 0, lets the test see that an item's
        // extra data survives into a saved row.
        noted.set(DataComponents.CUSTOM_DATA, CustomData.of(note));
        game.player().getInventory().items.set(0, noted);
        try {
            game.run("key K");
            // The barrel tab at 150,33 and the chest tab at 50,33 each show their own first row at
            // 34,90: apple for the barrel, bread for the chest.
            assertTrue(game.run("click 150 33", "screen").contains("\"item.minecraft.apple\" 34 90"), "barrel tab");
            assertTrue(game.run("click 50 33", "screen").contains("\"item.minecraft.bread\" 34 90"), "chest tab");
            // The arrows at 940 and 600 on row 55 step the mod filter of the item list. > narrows
            // the list to one namespace, and < returns to all mods.
            assertTrue(game.run("click 940 55", "screen").contains("\"minecraft (1"), "> filters one namespace");
            assertTrue(game.run("click 600 55", "screen").contains("\"All mods ("), "< back to all");
            assertTrue(game.run("screen").contains("\"item.minecraft.apple\" 618 179"));
            // One scroll step of -1 over the list moves apple away from 618,179.
            assertFalse(game.run("scroll 700 300 -1", "screen").contains("\"item.minecraft.apple\" 618 179"), "list scrolled");
            String found = game.run("click 700 72", "type @minecraft oak", "screen");
            // Counting the text " 618 " counts the list entries shown, so exactly one matches the
            // search.
            assertEquals(1, found.split("\" 618 ").length - 1, found);
            game.run("click 700 183 shift", "drag 701 107 100 300", "drag 700 183 100 300"); // rows: bread, oak_log, noted paper, oak_log
            // Rows sit 24 pixels apart from y 94, so y 118 is row 1 and y 142 is row 2.
            game.run("click 440 118", "key BACKSPACE", "key BACKSPACE", "type 1x0"); // oak_log's chance: 10
            game.run("click 570 94", "click 590 300"); // bread removed; the chance box loses focus
            game.run("click 100 94", "click 100 142 shift", "click 100 118 ctrl", "key C ctrl", "key V ctrl", "click 700 72", "key V ctrl"); // rows 0 and 2 pasted, not again from the search box
            // The button at 190,524 saves and closes the editor.
            assertTrue(game.run("click 190 524").contains("screen: none"));
            List<LootItem> saved = profiles().defaults(ContainerKind.CHEST);
            // Once bread is removed the rows are oak_log 10, paper 50 and oak_log 50. A click on
            // row 0, a shift-click on row 2 and a ctrl-click on row 1 leave rows 0 and 2 selected,
            // and their copies are pasted once at the end, giving these ids and chances.
            assertEquals(List.of("minecraft:oak_log", "minecraft:paper", "minecraft:oak_log", "minecraft:oak_log", "minecraft:oak_log"),
                    saved.stream().map(LootItem::id).toList());
            assertEquals(List.of(10, 50, 50, 10, 50), saved.stream().map(LootItem::chance).toList());
            assertTrue(saved.get(1).stackTag().contains("note:\"kept\""), saved.get(1).stackTag());
        } finally {
            // Empties slot 0 again, so the noted paper does not stay in the shared player's
            // inventory.
            game.player().getInventory().items.set(0, ItemStack.EMPTY);
        }
    }

    @Test
    void saveSendsCleanedProfilesAndRefreshesLoadedContainers() {
        LootItem unknown = new LootItem("minecraft:no_such_item", 100, 1, 1, "");
        // Both kinds list an item id that does not exist, and the other profile names a block that
        // does not exist. The asserts after saving show that all of these are dropped.
        profiles().setDefaults(ContainerKind.CHEST, List.of(PAPER, unknown));
        profiles().setDefaults(ContainerKind.BARREL, List.of(unknown, BREAD));
        profiles().replaceOtherProfiles(Map.of("minecraft:no_such_block", List.of(BREAD)));
        game.run("setblock " + at(2, 2) + " chest", "tick 40");
        assertTrue(game.run("open " + at(2, 2)).contains("2 minecraft:paper"));
        game.run("key K", "click 570 94", "click 700 72", "type oak", "click 700 183 shift"); // paper out, oak_log in
        // The unknown item's row stays first, so the new oak_log row is row 1, with its chance box
        // at y 118. Two backspaces clear its default 50 before typing 100.
        String out = game.run("click 440 118", "key BACKSPACE", "key BACKSPACE", "type 100", "click 190 524");
        assertTrue(out.contains("[actionbar] Loot profiles saved"), out);
        assertEquals(List.of(new LootItem("minecraft:oak_log", 100, 1, 1, "")), profiles().defaults(ContainerKind.CHEST));
        assertEquals(List.of(BREAD), profiles().defaults(ContainerKind.BARREL));
        assertEquals(Map.of(), profiles().otherProfiles());
        // The chest placed before saving now holds oak_log and no paper, so saving refreshed this
        // loaded container with the new profile.
        String chest = game.run("open " + at(2, 2));
        assertTrue(chest.contains("1 minecraft:oak_log") && !chest.contains("paper"), chest);
    }

    @Test
    void plusTabAddsAnOtherProfileWithItsOwnRowsAndXRemovesIt() {
        assertTrue(game.run("key K", "click 305 33", "screen").contains("widget EditBox \"modid:block_id\" 10 50 260 16"));
        game.run("click 100 58");
        // Fourteen backspaces erase the fourteen characters of modid:block_id before the real id
        // is typed.
        for (int i = 0; i < 14; i++) game.run("key BACKSPACE");
        game.run("type minecraft:furnace", "click 700 72", "type paper", "click 700 183 shift");
        assertFalse(game.run("click 50 33", "screen").contains("item.minecraft.paper\" 34"), "the chest tab has its own rows");
        game.run("click 190 524");
        // A row added by shift-click gets chance 50 and a count of 1 to 1 unless it is edited.
        assertEquals(Map.of("minecraft:furnace", List.of(new LootItem("minecraft:paper", 50, 1, 1, ""))), profiles().otherProfiles());
        String tab = game.run("key K", "click 370 33", "screen");
        assertTrue(tab.contains("widget EditBox \"minecraft:furnace\"") && tab.contains("\"item.minecraft.paper\" 34 90"), tab);
        game.run("setblock " + at(2, 2) + " furnace", "tick 40", "click 570 94", "click 700 72", "type oak", "click 700 183 shift");
        // On this tab oak_log is the only row left, so its chance box sits at y 94, unlike the y
        // 118 used above.
        game.run("click 440 94", "key BACKSPACE", "key BACKSPACE", "type 100", "click 190 524"); // paper out, oak_log 100% in
        assertTrue(game.run("open " + at(2, 2)).contains("1 minecraft:oak_log"), "the loaded furnace refreshed in SELECTED mode");
        game.run("key K", "click 370 33");
        // 280,58 is the x button of the furnace tab.
        assertFalse(game.run("click 280 58", "screen").contains("minecraft:furna"), "x removes the tab");
        game.run("click 190 524");
        assertEquals(Map.of(), profiles().otherProfiles());
    }

    @Test
    void saveSharedWritesTheFileAndImportSharedLoadsIt() throws Exception {
        // The shared file is not part of the world, so its earlier bytes, or the fact that it was
        // absent, are kept here and restored in finally.
        byte[] before = Files.exists(SHARED) ? Files.readAllBytes(SHARED) : null;
        try {
            profiles().setDefaults(ContainerKind.CHEST, List.of(PAPER));
            profiles().replaceOtherProfiles(Map.of("minecraft:furnace", List.of(BREAD)));
            game.run("setblock " + at(2, 2) + " chest", "tick 40");
            Files.deleteIfExists(SHARED);
            // 690,524 is Save shared. The file was deleted just before, so its existence
            // afterwards comes from this click.
            assertTrue(game.run("key K", "click 690 524").contains("[actionbar] Shared loot profiles saved"));
            assertTrue(Files.exists(SHARED));
            profiles().setDefaults(ContainerKind.CHEST, List.of(new LootItem("minecraft:oak_log", 100, 1, 1, "")));
            profiles().replaceOtherProfiles(Map.of());
            // The chest now holds oak_log, so the import below must bring paper back into the same
            // chest.
            assertTrue(game.run("open " + at(2, 2)).contains("1 minecraft:oak_log"));
            // Before importing, the editor lists which other containers the shared file holds.
            assertTrue(game.run("key K", "screen").contains("\"Shared containers: minecraft:furnace\" 10 44"));
            // 860,524 is Import shared. It restores both the chest default and the furnace
            // profile, and refills the loaded chest.
            assertTrue(game.run("click 860 524").contains("[actionbar] Shared loot profiles imported"));
            assertEquals(List.of(PAPER), profiles().defaults(ContainerKind.CHEST));
            assertEquals(Map.of("minecraft:furnace", List.of(BREAD)), profiles().otherProfiles());
            String chest = game.run("open " + at(2, 2));
            assertTrue(chest.contains("2 minecraft:paper") && !chest.contains("oak_log"), chest);
        } finally {
            if (before == null) Files.deleteIfExists(SHARED);
            else Files.write(SHARED, before);
        }
    }

    @Test
    void settingsScreenSavesEachClickAndOpensTheAdvancedScreen() throws Exception {
        Path toml = TestGame.DIR.resolve("config/lootrefill-client.toml");
        try {
            assertTrue(game.run("key K", "click 300 524").contains("screen: LootRefillSettingsScreen"));
            // Each click on the settings screen is written to the client config file at once,
            // which the read straight after each click shows.
            game.run("click 400 54");
            assertTrue(Files.readString(toml).contains("highlightEnabled = false"));
            game.run("click 400 86");
            assertTrue(Files.readString(toml).contains("chestColor = \"#FF5555\""));
            // 400,170 opens the advanced configuration screen. It already shows outlines as false
            // after the first toggle.
            String advanced = game.run("click 400 170", "screen");
            assertTrue(advanced.contains("screen ConfigurationScreen") && advanced.contains("\"Outlines: false\""), advanced);
            assertTrue(game.run("click 480 523").contains("screen: LootRefillSettingsScreen"));
            // Done at 560,170 returns to whichever screen opened the settings: the editor here,
            // and no screen when the config command opened them below.
            assertTrue(game.run("click 560 170").contains("screen: LootEditorScreen"), "Done returns to the editor");
            game.run("key ESCAPE");
            assertTrue(game.run("config lootrefill").contains("screen: LootRefillSettingsScreen"));
            assertTrue(game.run("click 560 170").contains("screen: none"));
        } finally {
            // Puts the two changed client settings back to the values the outline test expects,
            // and writes them to the file.
            ClientConfig.HIGHLIGHT_ENABLED.set(true);
            ClientConfig.CHEST_COLOR.set("#FFD23F");
            ClientConfig.SPEC.save();
        }
    }

    @Test
    void creativePlayersSeeReadyAndWaitingOutlinesThatHToggles() throws Exception {
        // The ready colours: #FFD23F for the chest and #C0C0C0 for the barrel.
        String chest = "outline " + at(2, 2) + " #FFD23F", barrel = "outline " + at(4, 2) + " #C0C0C0";
        String out = game.run("setblock " + at(2, 2) + " chest", "setblock " + at(4, 2) + " barrel", "tick 40", "outlines");
        assertTrue(out.contains(chest) && out.contains(barrel), out);
        // Measured from 0 64 z to the block centres, the barrel is √(4.5² + 0.5² + 2.5²) ≈ 5.2
        // blocks away and the chest about 3.6. So a limit of 4 keeps only the chest.
        ClientConfig.MAX_DISTANCE.set(4);
        out = game.run("tick", "outlines");
        ClientConfig.MAX_DISTANCE.set(48);
        assertTrue(out.contains(chest) && !out.contains(barrel), "the barrel is 5.2 blocks away: " + out);
        // Taking the chest's loot starts its cooldown, so it leaves the ready outlines.
        out = game.run("take " + at(2, 2), "tick 40", "outlines");
        assertFalse(out.contains(at(2, 2)), out);
        // With SHOW_WAITING on, a chest that is cooling down is outlined too, in the waiting
        // colour #6C8EAD.
        ClientConfig.SHOW_WAITING.set(true);
        out = game.run("tick", "outlines");
        ClientConfig.SHOW_WAITING.set(false);
        assertTrue(out.contains("outline " + at(2, 2) + " #6C8EAD"), out);
        out = game.run("key H", "tick", "outlines");
        assertTrue(out.contains("[actionbar] Container outlines off") && out.contains("no outlines"), out);
        assertTrue(game.run("key H", "tick", "outlines").contains("[actionbar] Container outlines on\n"));
        assertTrue(game.run("gamemode survival", "tick 40", "outlines").contains("no outlines"));
        assertTrue(game.run("gamemode creative", "tick 40", "outlines").contains(barrel));
        // Turning off the server's Config.ENABLED clears the client outlines after one tick.
        Config.ENABLED.set(false);
        out = game.run("tick", "outlines");
        Config.ENABLED.set(true);
        assertTrue(out.contains("no outlines"), out);
        game.run("tick 40");
        game = TestGame.restart();
        assertTrue(game.run("tp 0 64 " + z, "tick", "outlines").contains("no outlines"), "leaving the world clears them");
    }
}
