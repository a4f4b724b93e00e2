/*
 * Boots the shared test game and checks two results of loading the mod: the
 * lootrefill:profile_items loot entry type is registered, and a server config file exists under
 * the world with radius 16, chest mode AUTO and fill chance 1.0, which Config.RADIUS then reads
 * back.
 */
package com.example.lootrefill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

class LoadingTest {
    @Test
    void bootLoadsTheModAndWritesTheServerDefaults() throws Exception {
        TestGame.game();
        assertTrue(BuiltInRegistries.LOOT_POOL_ENTRY_TYPE.containsKey(ResourceLocation.parse("lootrefill:profile_items")));
        String toml = Files.readString(TestGame.DIR.resolve("saves/world/serverconfig/lootrefill-server.toml"));
        assertTrue(toml.contains("radius = 16") && toml.contains("chestMode = \"AUTO\"") && toml.contains("fillChance = 1.0"), toml);
        assertEquals(16, Config.RADIUS.get());
    }
}
