package com.example.lootrefill.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Client-only setup: the client config and the NeoForge config-screen extension point
 * (Mods → Loot Refill → Config opens our {@link LootRefillSettingsScreen}).
 */
@Mod(value = "lootrefill", dist = Dist.CLIENT)
public class LootRefillClient {

    /**
     * Set first in the constructor, before either registration below runs.
     */
    static ModContainer container;

    /**
     * Constructed only on the physical client because of dist = Dist.CLIENT, so client-only
     * classes can be referenced here.
     */
    public LootRefillClient(ModContainer container) {
        LootRefillClient.container = container;
        // Client-only config: outline display settings.
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // The settings screen is the "config screen" for this mod.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parent) -> new LootRefillSettingsScreen(parent));
    }
}
