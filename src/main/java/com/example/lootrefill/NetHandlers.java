/*
 * Server-side entry points for the loot profile editor. Each handler first checks canEdit and
 * answers an unauthorised player with an action-bar message. The request handler sends the chest,
 * barrel and shulker defaults, the per-block profiles and the shared file's block ids. The save
 * handlers sanitize incoming entries and write them into LootProfiles, then call
 * LootManager.refreshLoadedDefaultLoot for each affected kind. Sanitizing drops unknown items,
 * caps list sizes, clamps numbers and strips tag text.
 */
package com.example.lootrefill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** Server-side handlers for the profile editor's packets. */
public final class NetHandlers {
    private NetHandlers() {}

    /**
     * Cap on entries kept per saved list; anything past 500 valid entries is dropped without
     * notice.
     */
    private static final int MAX_ITEMS = 500;

    /** Operators, or the host player in a single-player world. */
    public static boolean canEdit(ServerPlayer player) {
        // Level 2 matches the command tree, and the owner check lets a single-player host edit
        // without operator level.
        return player.hasPermissions(2) || player.server.isSingleplayerOwner(player.getGameProfile());
    }

    public static void onRequestEditor(ServerPlayer player) {
        if (!canEdit(player)) {
            // Passing true shows the message on the action bar instead of in chat.
            player.displayClientMessage(Component.translatable("message.lootrefill.no_permission"), true);
            return;
        }
        MinecraftServer server = player.server;
        LootProfiles profiles = LootProfiles.get(server);
        // Only three kinds are sent as flat lists; OTHER travels as the sorted per-block profiles
        // instead.
        PacketDistributor.sendToPlayer(player, new OpenEditorPayload(
                profiles.defaults(ContainerKind.CHEST), profiles.defaults(ContainerKind.BARREL),
                profiles.defaults(ContainerKind.SHULKER), otherProfiles(profiles), sharedOtherIds()));
    }

    public static void onSave(ServerPlayer player, SaveProfilePayload payload) {
        if (!canEdit(player)) {
            player.displayClientMessage(Component.translatable("message.lootrefill.no_permission"), true);
            return;
        }
        // May be null. SAVE_SHARED (export) and IMPORT_SHARED (import) ignore kind, so they run
        // before the null check.
        ContainerKind kind = ContainerKind.byOrdinal(payload.kind());
        MinecraftServer server = player.server;
        if (payload.action() == SaveProfilePayload.SAVE_SHARED) {
            LootProfiles.get(server).copyAllToShared();
            player.displayClientMessage(Component.translatable("message.lootrefill.shared_saved"), true);
            return;
        }
        if (payload.action() == SaveProfilePayload.IMPORT_SHARED) {
            LootProfiles profiles = LootProfiles.get(server);
            // Every kind is refreshed, but only when the import changed something; the
            // confirmation message is sent either way.
            if (profiles.importShared()) for (ContainerKind k : ContainerKind.values()) LootManager.refreshLoadedDefaultLoot(server, k);
            player.displayClientMessage(Component.translatable("message.lootrefill.shared_imported"), true);
            return;
        }
        // Also reached by any action other than SAVE_DEFAULTS, which then ends with no effect and
        // no message.
        if (kind == null) return;
        if (payload.action() == SaveProfilePayload.SAVE_DEFAULTS) {
            if (kind == ContainerKind.OTHER) return; // modded containers use SaveOtherProfilesPayload
            LootProfiles.get(server).setDefaults(kind, sanitize(payload.items()));
            LootManager.refreshLoadedDefaultLoot(server, kind);
            player.displayClientMessage(Component.translatable("message.lootrefill.saved_defaults"), true);
        }
    }

    public static void onSaveOtherProfiles(ServerPlayer player, SaveOtherProfilesPayload payload) {
        if (!canEdit(player)) {
            player.displayClientMessage(Component.translatable("message.lootrefill.no_permission"), true);
            return;
        }
        Map<String, List<LootItem>> profiles = new HashMap<>();
        // At most 200 block profiles are accepted. Invalid or unregistered block ids are skipped
        // and do not count toward that cap.
        for (OtherLootProfile profile : payload.profiles()) {
            if (profiles.size() >= 200) break;
            ResourceLocation id = ResourceLocation.tryParse(profile.blockId());
            if (id == null || BuiltInRegistries.BLOCK.getOptional(id).isEmpty()) continue;
            // Keys are normalised through ResourceLocation, so "chest" is stored as
            // "minecraft:chest". A repeated id overwrites the earlier profile.
            profiles.put(id.toString(), sanitize(profile.items()));
        }
        // Replaces the whole map, so a block missing from the payload loses its profile. The
        // shared import, by contrast, only adds blocks.
        LootProfiles.get(player.server).replaceOtherProfiles(profiles);
        LootManager.refreshLoadedDefaultLoot(player.server, ContainerKind.OTHER);
        player.displayClientMessage(Component.translatable("message.lootrefill.saved_defaults"), true);
    }

    private static List<OtherLootProfile> otherProfiles(LootProfiles profiles) {
        List<OtherLootProfile> out = new ArrayList<>();
        // otherProfiles() is a snapshot copy; sorting by block id gives the editor a stable order.
        profiles.otherProfiles().entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(entry -> out.add(new OtherLootProfile(entry.getKey(), entry.getValue())));
        return out;
    }

    /** Block ids of the shared profile file's mod containers, sorted. */
    private static List<String> sharedOtherIds() {
        // The shared file is read again on every editor request.
        List<String> ids = new ArrayList<>(SharedLootProfiles.loadOtherByBlock().keySet());
        ids.sort(Comparator.naturalOrder());
        return ids;
    }

    private static List<LootItem> sanitize(List<LootItem> in) {
        List<LootItem> out = new ArrayList<>();
        for (LootItem li : in) {
            // Only kept entries count, so skipped invalid ones do not use up the 500 slots.
            if (out.size() >= MAX_ITEMS) break;
            ResourceLocation id = ResourceLocation.tryParse(li.id());
            if (id == null) continue;
            Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id);
            // Air is rejected because a stack of it is always empty.
            if (item.isEmpty() || item.get() == Items.AIR) continue;
            // Example: chance 0, min 0 and max 0 become 1, 1 and 1. Min 10 with max 3 gives max
            // 10, so max never ends below min.
            int chance = Mth.clamp(li.chance(), 1, 100);
            int min = Mth.clamp(li.min(), 1, 4096);
            int max = Mth.clamp(li.max(), min, 4096);
            String tag = sanitizeTag(li.tag());
            String stackTag = sanitizeStackTag(li.stackTag());
            out.add(new LootItem(id.toString(), chance, min, max, tag, stackTag));
        }
        return out;
    }

    /** Keeps only printable ASCII, trimmed and capped at 64 characters. */
    private static String sanitizeTag(String raw) {
        if (raw == null) return "";
        // Removes every character outside space to tilde, including newlines and non-ASCII. For
        // example, "  red\n" becomes "red".
        String cleaned = raw.replaceAll("[^\\x20-\\x7E]", "").trim();
        return cleaned.length() > 64 ? cleaned.substring(0, 64) : cleaned;
    }

    /**
     * The full-stack SNBT blob, trimmed; oversized blobs are dropped. Empty means "no saved
     * stack" (fall back to the plain id).
     */
    private static String sanitizeStackTag(String raw) {
        if (raw == null || raw.isBlank()) return "";
        String trimmed = raw.trim();
        // A blob over 32767 characters is discarded entirely rather than cut, so a partial SNBT
        // string is never stored.
        return trimmed.length() > 32767 ? "" : trimmed;
    }
}
