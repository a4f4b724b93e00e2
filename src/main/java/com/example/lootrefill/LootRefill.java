/*
 * Mod entry point that, when the loader constructs it, attaches the loot entry-type registrations
 * to the mod event bus and registers the SERVER-type config spec.
 */
package com.example.lootrefill;

import com.example.lootrefill.loot.ModLoot;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod("lootrefill")
public class LootRefill {
    public static final String MODID = "lootrefill";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LootRefill(IEventBus modEventBus, ModContainer container) {
        ModLoot.ENTRY_TYPES.register(modEventBus);
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
    }
}
