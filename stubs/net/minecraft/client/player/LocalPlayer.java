// Stand-in for Minecraft 1.21.1's net.minecraft.client.player.LocalPlayer (see README).
package net.minecraft.client.player;

import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** The client's view of its player on the integrated server: same inventory, position and game mode. */
public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    private final ServerPlayer serverPlayer;
    private final Consumer<String> messages;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer, Consumer<String> messages) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        this.messages = messages;
    }

    @Override
    public Vec3 position() { return serverPlayer.position(); }

    @Override
    public double distanceToSqr(Vec3 v) { return serverPlayer.distanceToSqr(v); }

    @Override
    public boolean isCreative() { return serverPlayer.isCreative(); }

    /**
     * This only hands the text, prefixed [chat] or [actionbar], to the given consumer, whereas the
     * game shows it in the chat or the action bar.
     */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.accept((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
