package com.example.lootrefill;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side game events.
 */
@EventBusSubscriber(modid = "lootrefill")
public final class ServerEvents {

    /** Drive the loot manager once per server tick. */
    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        LootManager.tick(event.getServer());
    }

    /**
     * Mark a player-placed container as ignored when the config opts in.
     */
    @SubscribeEvent
    static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Client-side level events are ignored, because the tracker is kept per server level.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Player)) return;
        // Only blocks that ContainerKind recognises get the IGNORED marker. Other placed
        // blocks are left untracked.
        if (!Config.IGNORE_PLAYER_PLACED.get()) return;
        if (ContainerKind.of(level, event.getPos()) != null) {
            LootTracker.get(level).set(event.getPos().asLong(), LootTracker.IGNORED);
        }
    }

    /** Forget a container that was removed. */
    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // This runs for every broken block, container or not. Forget is therefore called with
        // positions that were never tracked.
        LootTracker.get(level).forget(event.getPos().asLong());
    }

    /** Drop the per-player state the loot manager keeps for a player who left. */
    @SubscribeEvent
    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The UUID is keyed per player, so a player who rejoins starts with fresh manager state.
        LootManager.forget(event.getEntity().getUUID());
    }

    private ServerEvents() {}
}
