/*
 * Defines the server-to-client packet that seeds the loot editor with three item lists (chest,
 * barrel, shulker), the other-block profiles and a list of strings. CODEC writes the five fields
 * in a fixed order and its decoder reads them back in that same order, so the two lambdas must
 * change together.
 */
package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server → client. Carries the profiles to seed the editor screen with.
 */
public record OpenEditorPayload(
        List<LootItem> chest,
        List<LootItem> barrel,
        List<LootItem> shulker,
        // Profiles of other containers, keyed by block id.
        List<OtherLootProfile> otherProfiles,
        List<String> sharedOtherIds
) implements CustomPacketPayload {

    /**
     * Payload id lootrefill:open_editor, returned by type() so the network layer can route this
     * packet.
     */
    public static final Type<OpenEditorPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lootrefill", "open_editor"));

    /**
     * The list codec writes a VarInt count and then each string as length-prefixed UTF-8.
     */
    private static final StreamCodec<ByteBuf, List<String>> STRING_LIST =
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list());

    /**
     * The decoder depends on Java evaluating constructor arguments left to right, which reads
     * chest, barrel, shulker, other profiles and strings in the same order the encoder wrote them.
     */
    public static final StreamCodec<ByteBuf, OpenEditorPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                LootItem.LIST_CODEC.encode(buf, p.chest);
                LootItem.LIST_CODEC.encode(buf, p.barrel);
                LootItem.LIST_CODEC.encode(buf, p.shulker);
                // Each element is a block id string followed by its item list, as
                // OtherLootProfile.CODEC defines.
                OtherLootProfile.CODEC.apply(ByteBufCodecs.list()).encode(buf, p.otherProfiles);
                STRING_LIST.encode(buf, p.sharedOtherIds);
            },
            buf -> new OpenEditorPayload(
                    LootItem.LIST_CODEC.decode(buf),
                    LootItem.LIST_CODEC.decode(buf),
                    LootItem.LIST_CODEC.decode(buf),
                    OtherLootProfile.CODEC.apply(ByteBufCodecs.list()).decode(buf),
                    STRING_LIST.decode(buf))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
