package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One entry of a container profile's loot list.
 *
 * @param id       item registry id (namespaced), e.g. {@code minecraft:oak_log}
 * @param chance   chance that this entry is rolled into a fill
 * @param min      minimum item count
 * @param max      maximum item count
 * @param tag      optional text value of the entry, empty when unused
 * @param stackTag optional extra item data, saved only when not blank
 */
public record LootItem(String id, int chance, int min, int max, String tag, String stackTag) {

    /**
     * Convenience form that leaves stackTag empty.
     */
    public LootItem(String id, int chance, int min, int max, String tag) {
        this(id, chance, min, max, tag, "");
    }

    public static final StreamCodec<ByteBuf, LootItem> STREAM_CODEC = StreamCodec.of(LootItem::encode, LootItem::decode);
    public static final StreamCodec<ByteBuf, List<LootItem>> LIST_CODEC = STREAM_CODEC.apply(ByteBufCodecs.list());

    /**
     * The field order must match decode, whose arguments are evaluated left to right.
     */
    private static void encode(ByteBuf buf, LootItem item) {
        ByteBufCodecs.STRING_UTF8.encode(buf, item.id);
        ByteBufCodecs.VAR_INT.encode(buf, item.chance);
        ByteBufCodecs.VAR_INT.encode(buf, item.min);
        ByteBufCodecs.VAR_INT.encode(buf, item.max);
        // Null is sent as "", so the receiving side always gets "" and never null.
        ByteBufCodecs.STRING_UTF8.encode(buf, item.tag == null ? "" : item.tag);
        ByteBufCodecs.STRING_UTF8.encode(buf, item.stackTag == null ? "" : item.stackTag);
    }

    private static LootItem decode(ByteBuf buf) {
        return new LootItem(ByteBufCodecs.STRING_UTF8.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf), ByteBufCodecs.STRING_UTF8.decode(buf));
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.putString("id", id);
        t.putInt("chance", chance);
        t.putInt("min", min);
        t.putInt("max", max);
        t.putString("tag", tag);
        // The "stack" key is left out when it is blank. load then reads the missing key back as
        // "", because getString returns "" for absent keys.
        if (stackTag != null && !stackTag.isBlank()) {
            t.putString("stack", stackTag);
        }
        return t;
    }

    /**
     * Missing keys load as defaults: 0 for numbers and "" for strings, so an entry saved without
     * "chance" loads with chance 0.
     */
    public static LootItem load(CompoundTag t) {
        return new LootItem(t.getString("id"), t.getInt("chance"), t.getInt("min"), t.getInt("max"),
                t.getString("tag"), t.getString("stack"));
    }

    public static ListTag saveList(List<LootItem> items) {
        ListTag list = new ListTag();
        for (LootItem i : items) {
            list.add(i.save());
        }
        return list;
    }

    public static List<LootItem> loadList(ListTag list) {
        List<LootItem> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(load(list.getCompound(i)));
        }
        return out;
    }
}
