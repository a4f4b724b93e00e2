package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server. Sent by the open-editor hotkey to ask the server for the editor data.
 */
public record RequestEditorPayload() implements CustomPacketPayload {

    public static final Type<RequestEditorPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lootrefill", "request_editor"));

    /**
     * A unit codec writes no bytes. Decoding always yields this one instance, because the request
     * carries no data.
     */
    public static final StreamCodec<ByteBuf, RequestEditorPayload> CODEC =
            StreamCodec.unit(new RequestEditorPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
