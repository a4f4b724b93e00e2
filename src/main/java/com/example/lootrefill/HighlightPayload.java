/*
 * Network payload carrying five block position lists: ready containers per kind plus waiting ones.
 * CODEC writes the lists in a fixed order and reads them back in the same order, so encode and
 * decode must change together. TYPE names the channel "lootrefill:highlight". isEmpty reports
 * whether all five lists are empty.
 */
package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Positions of managed containers sent to the client: ready ones grouped by
 * container type, plus the waiting ones (see {@link ClientHighlights}).
 */
public record HighlightPayload(List<BlockPos> chestReady, List<BlockPos> barrelReady,
                               List<BlockPos> shulkerReady, List<BlockPos> otherReady,
                               List<BlockPos> waiting) implements CustomPacketPayload {

    public static final Type<HighlightPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lootrefill", "highlight"));

    /**
     * Encodes a length prefix followed by each position through the BlockPos stream codec.
     */
    private static final StreamCodec<ByteBuf, List<BlockPos>> POS_LIST =
            BlockPos.STREAM_CODEC.apply(ByteBufCodecs.list());

    public static final StreamCodec<ByteBuf, HighlightPayload> CODEC = StreamCodec.of(
            HighlightPayload::encode,
            HighlightPayload::decode);

    /**
     * The write order here must match the read order in decode; swapping two lines would place
     * positions under the wrong kind.
     */
    private static void encode(ByteBuf buf, HighlightPayload payload) {
        POS_LIST.encode(buf, payload.chestReady);
        POS_LIST.encode(buf, payload.barrelReady);
        POS_LIST.encode(buf, payload.shulkerReady);
        POS_LIST.encode(buf, payload.otherReady);
        POS_LIST.encode(buf, payload.waiting);
    }

    /**
     * Java evaluates constructor arguments left to right, so the five reads fill chest, barrel,
     * shulker, other and waiting in that order.
     */
    private static HighlightPayload decode(ByteBuf buf) {
        return new HighlightPayload(POS_LIST.decode(buf), POS_LIST.decode(buf),
                POS_LIST.decode(buf), POS_LIST.decode(buf), POS_LIST.decode(buf));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * True only when all five lists are empty.
     */
    public boolean isEmpty() {
        return chestReady.isEmpty() && barrelReady.isEmpty() && shulkerReady.isEmpty()
                && otherReady.isEmpty() && waiting.isEmpty();
    }
}
