// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.PacketDistributor (see README).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        // Handles at once on this thread; NeoForge sends over the connection.
        NetworkRegistry.deliver(payload, true, player);
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, true, player);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.deliver(payload, false, null);
        for (CustomPacketPayload p : more) NetworkRegistry.deliver(p, false, null);
    }

    private PacketDistributor() {}
}
