package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * One block id and the items it stocks on refill. Used by OpenEditorPayload (server → client) and
 * SaveOtherProfilesPayload (client → server); a plain container, not a CustomPacketPayload itself.
 */
public record OtherLootProfile(String blockId, List<LootItem> items) {

    /**
     * On the wire, the block id string comes first and its item list follows. The constructor
     * receives them in that order.
     */
    public static final StreamCodec<ByteBuf, OtherLootProfile> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OtherLootProfile::blockId,
            LootItem.LIST_CODEC, OtherLootProfile::items,
            OtherLootProfile::new);
}
