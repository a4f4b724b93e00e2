package com.example.lootrefill;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Global lootrefill defaults. One entry list per {@link ContainerKind} plus one list per
 * modded container keyed by block id. Stored in the overworld's data storage.
 */
@SuppressWarnings("null")
public class LootProfiles extends SavedData {
    /**
     * Key in the overworld's data storage. Renaming it leaves previously saved profiles unread.
     */
    private static final String NAME = "lootrefill_profiles";
    private static final String OTHER_BY_BLOCK = "OTHER_BY_BLOCK";

    /**
     * Holds a list for every kind from construction on, so defaults(kind) returns a list for any
     * non-null kind.
     */
    private final EnumMap<ContainerKind, List<LootItem>> defaults = new EnumMap<>(ContainerKind.class);
    /**
     * Keys are block registry ids in the form blockId produces. A block with no entry gets no loot
     * through effective.
     */
    private final Map<String, List<LootItem>> otherByBlock = new HashMap<>();

    public LootProfiles() {
        for (ContainerKind k : ContainerKind.values())
            // Every kind except OTHER starts with the built-in default kit.
            defaults.put(k, k == ContainerKind.OTHER ? List.of() : defaultItems());
    }

    private static LootProfiles create() { return new LootProfiles(); }

    /**
     * Always the overworld's storage, so one set of profiles serves every dimension.
     */
    public static LootProfiles get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(LootProfiles::create, LootProfiles::load, null), NAME);
    }

    /**
     * Kinds missing from the tag, or not stored as a list, keep the constructor's values: the
     * built-in kit, or empty for OTHER.
     */
    private static LootProfiles load(CompoundTag tag, HolderLookup.Provider registries) {
        LootProfiles p = new LootProfiles();
        for (ContainerKind k : ContainerKind.values())
            if (tag.contains(k.name(), Tag.TAG_LIST))
                p.defaults.put(k, LootItem.loadList(tag.getList(k.name(), Tag.TAG_COMPOUND)));
        if (tag.contains(OTHER_BY_BLOCK, Tag.TAG_COMPOUND))
            loadOtherByBlock(p.otherByBlock, tag.getCompound(OTHER_BY_BLOCK));
        return p;
    }

    /**
     * Applies the shared-profile file (see {@link SharedLootProfiles}): replaces the defaults of
     * every kind it contains and adds block profiles that are not configured yet.
     */
    private boolean applySharedDefaults() {
        // A null result changes nothing and reports false.
        EnumMap<ContainerKind, List<LootItem>> shared = SharedLootProfiles.load();
        if (shared == null) return false;
        boolean changed = false;
        for (ContainerKind kind : ContainerKind.values()) {
            List<LootItem> items = shared.get(kind);
            // Any kind present in the file counts as a change, even if its list is identical.
            if (items != null) { defaults.put(kind, List.copyOf(items)); changed = true; }
        }
        for (Map.Entry<String, List<LootItem>> entry : SharedLootProfiles.loadOtherByBlock().entrySet()) {
            if (otherByBlock.containsKey(entry.getKey())) continue; // never overwrite a configured block
            otherByBlock.put(entry.getKey(), List.copyOf(entry.getValue()));
            changed = true;
        }
        return changed;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Every kind is written, including OTHER's usually empty list.
        for (ContainerKind k : ContainerKind.values())
            tag.put(k.name(), LootItem.saveList(defaults.get(k)));
        tag.put(OTHER_BY_BLOCK, saveOtherByBlock(otherByBlock));
        return tag;
    }

    /** The stored list for a kind, returned as is. */
    public List<LootItem> defaults(ContainerKind kind) { return defaults.get(kind); }

    /** Immutable point-in-time copy of the modded-container defaults keyed by block id. */
    public Map<String, List<LootItem>> otherProfiles() { return Map.copyOf(otherByBlock); }

    /**
     * Stores an immutable copy, so later changes to the caller's list have no effect.
     */
    public void setDefaults(ContainerKind kind, List<LootItem> items) {
        defaults.put(kind, List.copyOf(items));
        setDirty();
    }

    /**
     * Each block id gets the same item list. An empty id list still marks the data dirty.
     */
    public void setOtherDefaults(List<String> blockIds, List<LootItem> items) {
        for (String blockId : blockIds) otherByBlock.put(blockId, List.copyOf(items));
        setDirty();
    }

    /**
     * Block ids absent from the new map are dropped. importShared only adds missing blocks.
     */
    public void replaceOtherProfiles(Map<String, List<LootItem>> profiles) {
        otherByBlock.clear();
        for (Map.Entry<String, List<LootItem>> entry : profiles.entrySet())
            otherByBlock.put(entry.getKey(), List.copyOf(entry.getValue()));
        setDirty();
    }

    public boolean hasOtherDefaults(String blockId) { return otherByBlock.containsKey(blockId); }

    /** Exports the current defaults to the shared profile file. */
    public void copyAllToShared() {
        // Only writes the file; the saved data is not modified, so it is not marked dirty.
        SharedLootProfiles.save(defaults, otherByBlock);
    }

    /** Imports the shared profile file. Returns true if anything changed. */
    public boolean importShared() {
        boolean changed = applySharedDefaults();
        if (changed) setDirty();
        return changed;
    }

    /** Effective entry list for a container: its per-block profile, else the global default. */
    public static List<LootItem> effective(ServerLevel level, BlockPos pos, ContainerKind kind) {
        // Lookup order: per-position profile, then OTHER's per-block profile, then the kind's
        // default. An empty custom list still wins and yields no items.
        List<LootItem> custom = LootTracker.get(level).customProfile(pos.asLong());
        if (custom != null) return custom;
        LootProfiles profiles = get(level.getServer());
        if (kind == ContainerKind.OTHER) {
            // Uses whatever block is at the position now, so replacing the block switches
            // profiles.
            List<LootItem> other = profiles.otherByBlock.get(blockId(level, pos));
            return other == null ? List.of() : other;
        }
        return profiles.defaults(kind);
    }

    /** Registry id of the block at a position, e.g. "minecraft:chest". */
    public static String blockId(ServerLevel level, BlockPos pos) {
        return BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).toString();
    }

    private static CompoundTag saveOtherByBlock(Map<String, List<LootItem>> profiles) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, List<LootItem>> entry : profiles.entrySet())
            tag.put(entry.getKey(), LootItem.saveList(entry.getValue()));
        return tag;
    }

    /** Loads block profiles from tag form into {@code target}. */
    static void loadOtherByBlock(Map<String, List<LootItem>> target, CompoundTag tag) {
        // Keys whose value is not a list are skipped.
        for (String blockId : tag.getAllKeys())
            if (tag.contains(blockId, Tag.TAG_LIST))
                target.put(blockId, LootItem.loadList(tag.getList(blockId, Tag.TAG_COMPOUND)));
    }

    /**
     * Builds a fresh mutable list on each call, so no two kinds share a list instance.
     */
    private static List<LootItem> defaultItems() {
        List<LootItem> l = new ArrayList<>();
        l.add(new LootItem("minecraft:bread", 40, 1, 3, ""));
        l.add(new LootItem("minecraft:apple", 30, 1, 3, ""));
        l.add(new LootItem("minecraft:cooked_chicken", 20, 1, 2, ""));
        l.add(new LootItem("minecraft:coal", 40, 2, 6, ""));
        l.add(new LootItem("minecraft:torch", 40, 4, 12, ""));
        l.add(new LootItem("minecraft:stick", 30, 2, 8, ""));
        l.add(new LootItem("minecraft:string", 25, 1, 4, ""));
        l.add(new LootItem("minecraft:arrow", 25, 3, 10, ""));
        l.add(new LootItem("minecraft:iron_ingot", 25, 1, 3, ""));
        l.add(new LootItem("minecraft:gold_nugget", 20, 2, 8, ""));
        l.add(new LootItem("minecraft:leather", 20, 1, 3, ""));
        l.add(new LootItem("minecraft:bone", 20, 1, 3, ""));
        l.add(new LootItem("minecraft:emerald", 8, 1, 2, ""));
        l.add(new LootItem("minecraft:diamond", 3, 1, 1, ""));
        return l;
    }
}
