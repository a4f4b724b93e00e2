/*
 * Drives the mod's server side through command lines fed to the shared test game. Before each test
 * the player moves 1000 blocks further along x, the chest default becomes three paper, and the
 * refill delay is fixed. Each test then places containers, advances ticks, and reads back
 * LootTracker entries and what opening a container shows. An entry is either a marker such as
 * PENDING, IGNORED or DIRECT_PENDING, or a game time at which a cooldown ends. After each test the
 * server config file is deleted and the game restarted, so the next test starts without the
 * earlier file.
 */
package com.example.lootrefill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

/** The server jobs, each driven through the launcher's lines in an area of its own. */
class ServerJobsTest {
    /**
     * Chance 100 with minimum and maximum count 3, so each fill from this profile yields exactly
     * three paper, the text the asserts below look for.
     */
    private static final List<LootItem> PAPER = List.of(new LootItem("minecraft:paper", 100, 3, 3, ""));
    /**
     * Static, so the areas keep advancing across every test in the one JVM. Starting at 1 puts the
     * first area at x = 1000, far outside any other area's default radius of 16.
     */
    private static int nextArea = 1;
    private Main game;
    private int x;

    @BeforeEach
    void enterArea() {
        game = TestGame.game();
        x = 1000 * nextArea++;
        game.run("tp " + x + " 64 0");
        LootProfiles.get(game.server()).setDefaults(ContainerKind.CHEST, PAPER);
        // Equal bounds make every cooldown exactly 5 seconds, which is 100 ticks at 20 ticks per
        // second. That is why a looted chest is still empty 40 ticks after being emptied and full
        // again 80 ticks later.
        Config.REFILL_MIN_SECONDS.set(5);
        Config.REFILL_MAX_SECONDS.set(5);
    }

    @AfterEach
    void restoreConfig() throws Exception {
        java.nio.file.Files.delete(TestGame.DIR.resolve("saves/world/serverconfig/lootrefill-server.toml"));
        game = TestGame.restart();
    }

    /**
     * Builds the "x y z" text the launcher's commands take, for a block dx blocks along x from the
     * area's origin at height 64 and z 0.
     */
    private String at(int dx) {
        return (x + dx) + " 64 0";
    }

    private Long entry(int dx) {
        // Looks up the tracker value by BlockPos.asLong. The tests read null as "not tracked".
        return LootTracker.get(level()).get(new BlockPos(x + dx, 64, 0).asLong());
    }

    private ServerLevel level() {
        return game.server().overworld();
    }

    @Test
    void emptyWorldChestIsFilledFromItsKindsProfile() {
        game.run("setblock " + at(3) + " chest", "setblock " + at(5) + " barrel", "tick 40");
        assertEquals(LootTracker.PENDING, entry(3));
        // The open output starts with a slot number. The regex turns it into 0, so the assert does
        // not depend on which slot the fill used.
        assertEquals("0: 3 minecraft:paper", game.run("open " + at(3)).trim().replaceAll("^\\d+", "0"));
        assertFalse(game.run("open " + at(5)).contains("paper"), "a barrel rolls the barrel profile");
    }

    @Test
    void lootedChestWaitsForItsCooldownAndForBeingEmpty() {
        game.run("setblock " + at(3) + " chest", "tick 40", "open " + at(3), "tick 40");
        // Opening the filled chest counts as looting, so the entry changes from PENDING to a
        // future game time.
        assertTrue(entry(3) > level().getGameTime(), "the cooldown started");
        assertTrue(game.run("take " + at(3), "tick 40", "open " + at(3)).contains("(empty)"), "still cooling down");
        assertTrue(game.run("tick 80", "open " + at(3)).contains("3 minecraft:paper"));
        // Splitting on "paper" gives one more piece than there are matches, so length - 1 == 1
        // means a single stack. It is still the earlier fill 160 ticks later, because the chest
        // was never emptied.
        assertEquals(1, game.run("tick 160", "open " + at(3)).split("paper").length - 1, "not refilled while items remain");
    }

    @Test
    void structureChestIsKeptPendingThenRefilledWithTheProfile() {
        // The extra argument gives the chest a loot table id, as a structure chest carries.
        game.run("setblock " + at(3) + " chest minecraft:chests/simple_dungeon", "tick 40");
        assertEquals(LootTracker.PENDING, entry(3));
        // Opening rolls that table, which gives nothing here, and counts as looting. The profile
        // fill therefore only comes after the 100-tick cooldown, checked on the next line.
        assertTrue(game.run("open " + at(3), "tick 40").contains("(empty)"), "the unknown table is empty");
        assertTrue(game.run("tick 120", "open " + at(3)).contains("3 minecraft:paper"));
    }

    @Test
    void placedContainerIsIgnoredAndBreakingForgetsIt() {
        // Unlike setblock, place puts the block down the way a player does. The tracker marks it
        // IGNORED, and it stays empty.
        assertTrue(game.run("place " + at(3) + " chest", "tick 40", "open " + at(3)).contains("(empty)"));
        assertEquals(LootTracker.IGNORED, entry(3));
        game.run("break " + at(3));
        assertNull(entry(3));
    }

    @Test
    void serverConfigRulesAreReadFromTheFile() throws Exception {
        // Restarts with radius 8, a scan every 100 ticks, barrels off, and a variant rule that
        // pairs paper with Note. The profile's memo text then shows up as {Note:"memo"} on the
        // line at 183.
        game = TestGame.serverConfig("radius", "8", "scanIntervalTicks", "100", "barrelMode", "\"OFF\"",
                "variantItems", "[\"minecraft:paper Note\"]");
        LootProfiles.get(game.server()).setDefaults(ContainerKind.CHEST,
                List.of(new LootItem("minecraft:paper", 100, 1, 1, "memo")));
        // The player stands at the area's origin, so the chests at +3 and +7 lie within radius 8
        // and the one at +12 does not.
        game.run("tp " + x + " 64 0", "setblock " + at(3) + " chest", "setblock " + at(12) + " chest",
                "setblock " + at(5) + " barrel", "setblock " + at(7) + " chest");
        ((Container) level().getBlockEntity(new BlockPos(x + 7, 64, 0))).setItem(0, new ItemStack(Items.BONE));
        // After the restart, 40 ticks is short of the 100-tick scan interval. The 60 ticks added
        // below reach it.
        game.run("tick 40");
        assertNull(entry(3), "no scan before 100 ticks");
        game.run("tick 60");
        assertTrue(game.run("open " + at(3)).contains("1 minecraft:paper {Note:\"memo\"}"));
        assertNull(entry(12), "out of the radius");
        assertNull(entry(5), "barrels are OFF");
        assertEquals(LootTracker.IGNORED, entry(7), "held items when first seen");
        // Restarts again: a scan every 40 ticks, a fill chance of 0.0 so every roll fails, and
        // SELECTED chest mode, in which only marked chests are handled.
        game = TestGame.serverConfig("scanIntervalTicks", "40", "fillChance", "0.0", "chestMode", "\"SELECTED\"");
        game.run("tp " + x + " 64 0", "setblock " + at(6) + " chest", "tick 40");
        assertNull(entry(6), "SELECTED skips unmarked chests");
        // Marking is what opts this chest into SELECTED handling.
        LootTracker.get(level()).mark(new BlockPos(x + 6, 64, 0).asLong());
        game.run("tick 40");
        // A failed chance still stores a cooldown end time, but puts nothing in the chest.
        assertTrue(entry(6) > level().getGameTime() && game.run("open " + at(6)).contains("(empty)"), "the chance failed");
        game = TestGame.serverConfig("enabled", "false");
        game.run("tp " + x + " 64 0", "setblock " + at(4) + " chest", "tick 40");
        assertNull(entry(4), "the mod is off");
    }

    @Test
    void otherContainersAreFilledDirectlyAndWaitUntilEmptied() {
        // Other containers are named by block id and get the paper profile. They are filled
        // straight into their inventory, without a loot table.
        LootProfiles.get(game.server()).setOtherDefaults(List.of("minecraft:furnace", "lootrefilltest:oak_cabinet"), PAPER);
        ModdedCabinet.register();
        game.run("setblock " + at(3) + " furnace", "setblock " + at(5) + " lootrefilltest:oak_cabinet", "tick 40");
        assertTrue(game.run("open " + at(3)).contains("3 minecraft:paper"));
        assertEquals(LootTracker.DIRECT_PENDING, entry(3));
        // The cabinet's only storage is its Slot handler, so a count of 3 in slot 0 shows the fill
        // went through that handler.
        assertEquals(3, ((ModdedCabinet.Entity) level().getBlockEntity(new BlockPos(x + 5, 64, 0))).items.getStackInSlot(0).getCount());
        game.run("tick 40");
        // DIRECT_PENDING stays while loot remains inside. Only emptying the furnace with take
        // starts the cooldown.
        assertEquals(LootTracker.DIRECT_PENDING, entry(3), "waits while loot is inside");
        game.run("take " + at(3), "tick 40");
        assertTrue(entry(3) > level().getGameTime(), "emptied: the cooldown started");
    }

    @Test
    void refillCommandReplacesLootInRangeForOperatorsOnly() {
        game.run("setblock " + at(3) + " chest", "setblock " + at(6) + " barrel", "tick 40", "open " + at(3));
        // The chest was looted by the open above and the barrel is still full, and both are
        // refilled, so the count and the returned result are both 2.
        String out = game.run("/lootrefill refill");
        assertTrue(out.contains("Refilled 2 containers") && out.contains("result: 2"), out);
        // The spelling lootrefil refil is accepted too and gives the same result.
        assertTrue(game.run("/lootrefil refil").contains("result: 2"));
        assertTrue(game.run("open " + at(3)).contains("3 minecraft:paper"));
        var guest = game.join(new GameProfile(UUID.randomUUID(), "Guest"), 0);
        // The guest joins with 0 and is not an operator, so running the same command through its
        // own command source returns 0.
        assertEquals(0, game.server().getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/lootrefill refill"));
    }

    @Test
    void resetForgetsEntriesButKeepsMarksAndCustomProfiles() {
        game.run("setblock " + at(3) + " chest", "tick 40");
        long pos = new BlockPos(x + 3, 64, 0).asLong();
        // The mark and the custom profile are kept apart from the tracked entry. Reset clears only
        // the entry, and the asserts below check both that it is gone and that the mark and
        // profile remain.
        LootTracker.get(level()).mark(pos);
        LootTracker.get(level()).setCustom(pos, PAPER);
        assertTrue(game.run("/lootrefill reset").contains("Forgot the tracked containers"));
        assertNull(entry(3));
        assertTrue(LootTracker.get(level()).isMarked(pos));
        assertEquals(PAPER, LootTracker.get(level()).customProfile(pos));
    }

    @Test
    void trackerAndProfilesSurviveARestart() {
        List<LootItem> bones = List.of(new LootItem("minecraft:bone", 50, 1, 2, "", ""));
        LootProfiles.get(game.server()).setDefaults(ContainerKind.BARREL, bones);
        game.run("setblock " + at(3) + " chest", "tick 40");
        long marked = new BlockPos(x + 5, 64, 0).asLong();
        LootTracker.get(level()).mark(marked);
        LootTracker.get(level()).setCustom(marked, bones);
        // The restart saves and reloads the world, so every assert below reads saved data: the
        // entry, the mark, the custom profile and the barrel defaults.
        game = TestGame.restart();
        assertEquals(LootTracker.PENDING, entry(3));
        assertTrue(LootTracker.get(level()).isMarked(marked));
        assertEquals(bones, LootTracker.get(level()).customProfile(marked));
        assertEquals(bones, LootProfiles.get(game.server()).defaults(ContainerKind.BARREL));
        assertTrue(game.run("open " + at(3)).contains("3 minecraft:paper"), "the block and its pending table were saved");
    }

    @Test
    void applyProfileDisableLootAndPartnerOf() {
        BlockPos chest = new BlockPos(x + 3, 64, 0);
        // type=left makes this chest one half of a double chest. partnerOf below places its other
        // half at x + 4. The chest at +9 gets a loot table as a structure chest would.
        game.run("setblock " + at(3) + " chest[type=left,facing=north]", "setblock " + at(9) + " chest minecraft:chests/x");
        List<LootItem> pearls = List.of(new LootItem("minecraft:ender_pearl", 100, 20, 20, ""));
        // Of the two positions given, only the chest takes the profile, so the count is 1. The
        // chest is also marked.
        assertEquals(1, LootManager.applyProfile(level(), List.of(chest, chest.relative(net.minecraft.core.Direction.UP)), pearls));
        assertTrue(LootTracker.get(level()).isMarked(chest.asLong()));
        String opened = game.run("open " + at(3));
        // Ender pearls stack to 16, so the 20 pearls land as one stack of 16 and one of 4.
        assertTrue(opened.contains(": 16 minecraft:ender_pearl") && opened.contains(": 4 minecraft:ender_pearl"), opened);
        BlockPos structure = new BlockPos(x + 9, 64, 0);
        // disableLoot clears the chest's loot table and sets its entry to IGNORED, so it is
        // neither rolled nor filled.
        assertEquals(1, LootManager.disableLoot(level(), List.of(structure)));
        assertEquals(LootTracker.IGNORED, entry(9));
        assertNull(((RandomizableContainerBlockEntity) level().getBlockEntity(structure)).getLootTable());
        assertEquals(new BlockPos(x + 4, 64, 0), LootManager.partnerOf(level().getBlockState(chest), chest));
        // A default chest state is a single chest, so partnerOf finds no partner and gives null.
        assertNull(LootManager.partnerOf(Blocks.CHEST.defaultBlockState(), chest));
    }
}
