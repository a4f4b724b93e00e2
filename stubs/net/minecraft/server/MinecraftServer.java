// Stand-in for Minecraft 1.21.1's net.minecraft.server.MinecraftServer (see README): the integrated server.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One overworld, one player list, the command dispatcher and the loot tables of the class path. */
public class MinecraftServer {
    private final GameProfile owner;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();
    private int tickCount;

    public MinecraftServer(Path worldDir, GameProfile owner) {
        this.owner = owner;
        this.overworld = new ServerLevel(this, worldDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }

    /**
     * Only the overworld here, unlike the game's server, which also holds the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    /**
     * Always the empty registry access in this stub, unlike the game, where it holds the server's
     * loaded registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public int getTickCount() { return tickCount; }

    public boolean isSingleplayerOwner(GameProfile profile) { return owner.getId().equals(profile.getId()); }

    /** Advances game time and the tick count, then posts ServerTickEvent.Post. */
    public void tickServer() {
        overworld.tick();
        tickCount++;
        // Only the Post event is posted here; NeoForge's server also posts ServerTickEvent.Pre
        // before the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAll() { overworld.save(); }

    /** data/<ns>/loot_table/<path>.json, read when first used; an unknown table is empty. */
    public LootTable getLootTable(ResourceKey<LootTable> key) {
        return lootTables.computeIfAbsent(key, k -> {
            ResourceLocation id = k.location();
            String resource = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
            try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(resource)) {
                if (in == null) return LootTable.EMPTY;
                return LootTable.fromJson(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read loot table " + id, e);
            }
        });
    }
}
