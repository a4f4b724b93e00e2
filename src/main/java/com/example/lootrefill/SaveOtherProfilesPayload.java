/*
 * Client-to-server packet carrying the editor's whole list of other-container profiles. Its
 * single-field composite CODEC writes the list and rebuilds the record from it.
 */
package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: the full list of other-container profiles from the editor.
 */
public record SaveOtherProfilesPayload(List<OtherLootProfile> profiles) implements CustomPacketPayload {

    public static final Type<SaveOtherProfilesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lootrefill", "save_other_profiles"));

    /**
     * The list codec prefixes a VarInt count, so an empty list still round-trips as a zero count.
     */
    public static final StreamCodec<ByteBuf, SaveOtherProfilesPayload> CODEC = StreamCodec.composite(
            OtherLootProfile.CODEC.apply(ByteBufCodecs.list()), SaveOtherProfilesPayload::profiles,
            SaveOtherProfilesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
