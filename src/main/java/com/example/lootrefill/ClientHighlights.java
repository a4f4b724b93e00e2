/*
 * Holds the latest highlight positions received from the server: one ready list per container kind
 * plus one waiting list, all in static volatile fields. handle replaces all five lists from a
 * payload, readyOf and waiting read them, and clear resets them to empty. The fields are replaced
 * whole and never mutated. Because the five fields are assigned one after another, a reader
 * running during handle may see new lists for some kinds and old lists for others.
 */
package com.example.lootrefill;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-side state of the {@link HighlightPayload}. */
public final class ClientHighlights {

    /**
     * Each list starts as an immutable empty list, so a read before any payload arrives returns an
     * empty list, never null.
     */
    private static volatile List<BlockPos> chestReady = List.of();
    private static volatile List<BlockPos> barrelReady = List.of();
    private static volatile List<BlockPos> shulkerReady = List.of();
    private static volatile List<BlockPos> otherReady = List.of();
    private static volatile List<BlockPos> waiting = List.of();

    /** Client-side toggle for drawing the highlights. */
    public static volatile boolean visible = true;

    private ClientHighlights() {
    }

    /**
     * Overwrites every list, so positions missing from the newer payload disappear instead of
     * accumulating.
     */
    public static void handle(HighlightPayload payload, IPayloadContext context) {
        chestReady = payload.chestReady();
        barrelReady = payload.barrelReady();
        shulkerReady = payload.shulkerReady();
        otherReady = payload.otherReady();
        waiting = payload.waiting();
    }

    /**
     * The switch expression covers all four constants, so adding a kind without a case here fails
     * to compile.
     */
    public static List<BlockPos> readyOf(ContainerKind kind) {
        return switch (kind) {
            case CHEST -> chestReady;
            case BARREL -> barrelReady;
            case SHULKER -> shulkerReady;
            case OTHER -> otherReady;
        };
    }

    public static List<BlockPos> waiting() {
        return waiting;
    }

    public static void clear() {
        chestReady = List.of();
        barrelReady = List.of();
        shulkerReady = List.of();
        otherReady = List.of();
        waiting = List.of();
    }
}
