/*
 * Reads and writes one gzip-compressed NBT file in the config directory. The file holds an item
 * list per ContainerKind name plus an OTHER_BY_BLOCK compound that maps block id strings to item
 * lists. load and loadOtherByBlock each parse the whole file independently. save(profiles) rereads
 * the block-id section so that writing the kind lists keeps it, and saveKind rereads the kind
 * lists so that replacing one kind keeps the rest. Failures are logged and become null, an empty
 * map or a skipped write instead of an exception.
 */
package com.example.lootrefill;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Shared copy of the built-in loot profiles and the other-container profiles, kept in the config
 * directory.
 */
public final class SharedLootProfiles {

    private static final Path FILE = FMLPaths.CONFIGDIR.get()
            .resolve("lootrefill")
            .resolve("default_loot_profiles.dat");

    private static final String OTHER_BY_BLOCK = "OTHER_BY_BLOCK";

    public static EnumMap<ContainerKind, List<LootItem>> load() {
        // A missing file returns null, the same value as a file without kind entries.
        if (!Files.isRegularFile(FILE)) return null;
        try {
            CompoundTag tag = NbtIo.readCompressed(FILE, NbtAccounter.unlimitedHeap());
            EnumMap<ContainerKind, List<LootItem>> profiles = new EnumMap<>(ContainerKind.class);
            for (ContainerKind kind : ContainerKind.values()) {
                // Kinds that are absent, or stored under another tag type, are left out of the map
                // rather than mapped to empty lists.
                if (tag.contains(kind.name(), Tag.TAG_LIST)) {
                    profiles.put(kind, LootItem.loadList(tag.getList(kind.name(), Tag.TAG_COMPOUND)));
                }
            }
            // An empty map collapses to null; for example, a file that holds only OTHER_BY_BLOCK
            // loads as null here.
            return profiles.isEmpty() ? null : profiles;
        } catch (IOException | RuntimeException exception) {
            LootRefill.LOGGER.warn("Could not load shared loot profiles from {}", FILE, exception);
            return null;
        }
    }

    public static void save(EnumMap<ContainerKind, List<LootItem>> profiles) {
        // Rereads the current block-id section and writes it back with the new kinds; if that read
        // fails, the empty map is written and the file then holds no block-id entries.
        save(profiles, loadOtherByBlock());
    }

    /**
     * Persist all built-in categories plus every other-container block's profile.
     */
    public static void save(EnumMap<ContainerKind, List<LootItem>> profiles, Map<String, List<LootItem>> otherByBlock) {
        try {
            // Creates the lootrefill folder on first save and does nothing if it already exists.
            Files.createDirectories(FILE.getParent());
            // The whole file is rewritten from the two maps, not merged with its old contents.
            NbtIo.writeCompressed(toTag(profiles, otherByBlock), FILE);
        } catch (IOException | RuntimeException exception) {
            LootRefill.LOGGER.warn("Could not save shared loot profiles to {}", FILE, exception);
        }
    }

    /**
     * Replace one built-in category. The other categories come from the file, or from
     * {@code fallback} when the file has none.
     */
    public static void saveKind(
            ContainerKind kind,
            List<LootItem> items,
            EnumMap<ContainerKind, List<LootItem>> fallback) {
        EnumMap<ContainerKind, List<LootItem>> profiles = load();
        // Copying fallback into a new EnumMap keeps the put below from changing the caller's map.
        if (profiles == null) profiles = new EnumMap<>(fallback);
        // The stored list is an unmodifiable snapshot, so later changes to items do not reach it.
        profiles.put(kind, List.copyOf(items));
        save(profiles);
    }

    public static Map<String, List<LootItem>> loadOtherByBlock() {
        if (!Files.isRegularFile(FILE)) return Map.of();
        try {
            CompoundTag tag = NbtIo.readCompressed(FILE, NbtAccounter.unlimitedHeap());
            // Without that compound an immutable empty map is returned, whereas a successful read
            // returns a mutable HashMap.
            if (!tag.contains(OTHER_BY_BLOCK, Tag.TAG_COMPOUND)) return Map.of();
            Map<String, List<LootItem>> profiles = new HashMap<>();
            // LootProfiles.loadOtherByBlock is handed the map and fills it from the compound.
            LootProfiles.loadOtherByBlock(profiles, tag.getCompound(OTHER_BY_BLOCK));
            return profiles;
        } catch (IOException | RuntimeException exception) {
            LootRefill.LOGGER.warn("Could not load shared modded container profiles from {}", FILE, exception);
            return Map.of();
        }
    }

    private static CompoundTag toTag(
            EnumMap<ContainerKind, List<LootItem>> profiles,
            Map<String, List<LootItem>> otherByBlock) {
        CompoundTag tag = new CompoundTag();
        // Going through values() writes kinds in enum order and skips kinds with no list.
        for (ContainerKind kind : ContainerKind.values()) {
            List<LootItem> items = profiles.get(kind);
            if (items != null) tag.put(kind.name(), LootItem.saveList(items));
        }
        CompoundTag other = new CompoundTag();
        for (var profile : otherByBlock.entrySet()) {
            other.put(profile.getKey(), LootItem.saveList(profile.getValue()));
        }
        // OTHER_BY_BLOCK is written even when empty, so a saved file always contains the compound.
        tag.put(OTHER_BY_BLOCK, other);
        return tag;
    }

    private SharedLootProfiles() {}
}
