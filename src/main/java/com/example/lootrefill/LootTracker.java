package com.example.lootrefill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-dimension store of tracked positions, keyed by BlockPos.asLong, together with marked
 * positions and per-position custom loot profiles.
 */
public class LootTracker extends SavedData {
    /** Sentinel entry value: pending. */
    public static final long PENDING = -1L;
    /** Sentinel entry value: direct pending. */
    public static final long DIRECT_PENDING = -2L;
    /** Sentinel entry value: ignored. */
    public static final long IGNORED = Long.MAX_VALUE;
    private static final String NAME = "lootrefill_tracker";
    /**
     * Position to stored value. Besides any other long, a value may be one of the sentinel
     * constants.
     */
    private final Map<Long, Long> entries = new HashMap<>();
    /** Marked block positions. */
    private final Set<Long> marked = new HashSet<>();
    /** Per-chest loot profiles that override the global default, keyed by the chest's block position. */
    private final Map<Long, List<LootItem>> custom = new HashMap<>();

    public static LootTracker get(ServerLevel level) {
        return level.getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(LootTracker::new, LootTracker::load, null), NAME);
    }

    /**
     * Absent lists read as empty, so a fresh tag loads an empty tracker.
     */
    private static LootTracker load(CompoundTag tag, HolderLookup.Provider registries) {
        LootTracker tracker = new LootTracker();
        ListTag list = tag.getList("entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.getCompound(i);
            tracker.entries.put(e.getLong("pos"), e.getLong("at"));
        }
        for (long pos : tag.getLongArray("marked")) tracker.marked.add(pos);
        ListTag customs = tag.getList("custom", Tag.TAG_COMPOUND);
        for (int i = 0; i < customs.size(); i++) {
            CompoundTag c = customs.getCompound(i);
            tracker.custom.put(c.getLong("pos"), LootItem.loadList(c.getList("items", Tag.TAG_COMPOUND)));
        }
        return tracker;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, Long> en : entries.entrySet()) {
            CompoundTag e = new CompoundTag();
            e.putLong("pos", en.getKey());
            e.putLong("at", en.getValue());
            list.add(e);
        }
        tag.put("entries", list);
        tag.putLongArray("marked", marked.stream().mapToLong(Long::longValue).toArray());
        ListTag customs = new ListTag();
        for (Map.Entry<Long, List<LootItem>> en : custom.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putLong("pos", en.getKey());
            c.put("items", LootItem.saveList(en.getValue()));
            customs.add(c);
        }
        tag.put("custom", customs);
        return tag;
    }

    /**
     * Boxed, so null means the position is not tracked.
     */
    public Long get(long pos) { return entries.get(pos); }

    public void set(long pos, long value) {
        Long old = entries.put(pos, value);
        // Unboxes for the comparison. Writing the same value again does not mark the data dirty.
        if (old == null || old != value) setDirty();
    }

    public void remove(long pos) {
        if (entries.remove(pos) != null) setDirty();
    }

    /** Drops every record for a position (entry, mark, custom profile). */
    public void forget(long pos) {
        // Uses |= rather than ||, so all three removals run even after an earlier one succeeds.
        boolean changed = entries.remove(pos) != null;
        changed |= marked.remove(pos);
        changed |= custom.remove(pos) != null;
        if (changed) setDirty();
    }

    /** Forgets every tracked entry; marks and custom profiles are kept. */
    public void clear() {
        // Always marks dirty, even when nothing was tracked.
        entries.clear();
        setDirty();
    }

    public boolean isMarked(long pos) { return marked.contains(pos); }

    public void mark(long pos) {
        if (marked.add(pos)) setDirty();
    }

    public void unmark(long pos) {
        if (marked.remove(pos)) setDirty();
    }

    /** This position's custom profile, or null to fall back to the global default. */
    public List<LootItem> customProfile(long pos) { return custom.get(pos); }

    /** Sets a chest's custom profile. A null list resets it back to the global default. */
    public void setCustom(long pos, List<LootItem> items) {
        // Null removes the override. An empty list is stored as an override that yields no items.
        if (items == null) {
            if (custom.remove(pos) != null) setDirty();
        } else {
            custom.put(pos, List.copyOf(items));
            setDirty();
        }
    }
}
