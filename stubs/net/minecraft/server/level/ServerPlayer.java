// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer (see README).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private final int permissionLevel;
    /** Where this player's messages go: the host prints them. */
    private final Consumer<String> messages;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, Inventory inventory,
                        int permissionLevel, Consumer<String> messages) {
        super(level, profile, inventory);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.messages = messages;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void setGameMode(GameType mode) { gameMode = mode; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Passes the text to the consumer, where the game sends a packet to the player's client.
        messages.accept((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), permissionLevel);
    }
}
