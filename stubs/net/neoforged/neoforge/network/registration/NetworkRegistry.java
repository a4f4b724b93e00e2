// Stand-in for NeoForge 21.1's net.neoforged.neoforge.network.registration.NetworkRegistry (see README).
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payloads and the one connection between the local client and the integrated server. */
public final class NetworkRegistry {
    private record Registration(StreamCodec<? super ByteBuf, ?> codec, IPayloadHandler<?> handler, boolean toClient) {
    }

    private static final Map<ResourceLocation, Registration> PAYLOADS = new HashMap<>();
    private static Player clientPlayer;
    private static ServerPlayer serverPlayer;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec,
                                                        IPayloadHandler<T> handler, boolean toClient) {
        if (PAYLOADS.put(type.id(), new Registration(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
    }

    /** Joins the client's player to its player on the server. */
    public static void connect(Player client, ServerPlayer server) {
        clientPlayer = client;
        serverPlayer = server;
    }

    public static void disconnect() {
        connect(null, null);
    }

    /**
     * Encodes into a ByteBuf, decodes on the other side and runs the handler there. Only the local
     * client is connected, so a payload for another player is not delivered.
     */
    public static void deliver(CustomPacketPayload payload, boolean toClient, ServerPlayer target) {
        Registration reg = PAYLOADS.get(payload.type().id());
        if (reg == null || reg.toClient != toClient) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the "
                    + (toClient ? "client" : "server") + "!");
        }
        if (serverPlayer == null || (toClient && target != serverPlayer)) return;
        Player receiver = toClient ? clientPlayer : serverPlayer;
        ByteBuf buf = Unpooled.buffer();
        encode(reg, buf, payload);
        Object decoded = reg.codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        handle(reg, decoded, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T> void encode(Registration reg, ByteBuf buf, Object payload) {
        ((StreamCodec<ByteBuf, T>) reg.codec).encode(buf, (T) payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(Registration reg, Object payload, Player receiver) {
        ((IPayloadHandler<T>) reg.handler).handle((T) payload, () -> receiver);
    }

    private NetworkRegistry() {}
}
