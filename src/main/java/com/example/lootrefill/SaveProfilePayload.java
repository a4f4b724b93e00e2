/*
 * Client-to-server packet with one editor action: an int action code, the int kind it targets, and
 * an item list. CODEC writes them in that order as two VarInts followed by the list.
 */
package com.example.lootrefill;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client → server: a profile action from the editor for one container kind.
 */
public record SaveProfilePayload(
        int action,                         // SAVE_DEFAULTS / SAVE_SELECTION / USE_DEFAULT / DISABLE / SAVE_SHARED / IMPORT_SHARED
        int kind,                           // the container kind the action applies to
        List<LootItem> items
) implements CustomPacketPayload {

    public static final Type<SaveProfilePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("lootrefill", "save_profile"));

    // action values
    public static final int SAVE_DEFAULTS = 0;
    /**
     * Actions travel as plain ints, and the codec does not restrict action to the codes 0 to 5
     * declared here.
     */
    public static final int SAVE_SELECTION = 1;
    public static final int USE_DEFAULT = 2;
    public static final int DISABLE = 3;
    public static final int SAVE_SHARED = 4;
    public static final int IMPORT_SHARED = 5;

    /**
     * VAR_INT stores small codes such as 0 to 5 in a single byte each.
     */
    public static final StreamCodec<ByteBuf, SaveProfilePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SaveProfilePayload::action,
            ByteBufCodecs.VAR_INT, SaveProfilePayload::kind,
            LootItem.LIST_CODEC, SaveProfilePayload::items,
            SaveProfilePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
