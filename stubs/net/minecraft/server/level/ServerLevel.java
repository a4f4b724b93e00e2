// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerLevel (see README).
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The overworld of the integrated server; its blocks are kept in <world>/blocks.dat. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path blocksFile;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"), registryAccess());
        this.blocksFile = worldDir.resolve("blocks.dat");
        load();
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    @Override
    public boolean isClientSide() { return false; }

    /**
     * Only advances game time, while the game's level tick also runs weather, block, entity and
     * block entity ticks.
     */
    public void tick() { gameTime++; }

    /**
     * Writes every block and block entity to one compressed file, unlike the game, which saves
     * chunks to region files.
     */
    public void save() {
        dataStorage.save();
        CompoundTag root = new CompoundTag();
        root.putLong("Time", gameTime);
        ListTag blocks = new ListTag();
        for (LevelChunk chunk : chunkSource.getChunks()) {
            for (Map.Entry<BlockPos, BlockState> e : chunk.getBlocks().entrySet()) {
                CompoundTag block = new CompoundTag();
                block.putLong("pos", e.getKey().asLong());
                block.putString("state", e.getValue().toString());
                BlockEntity be = chunk.getBlockEntities().get(e.getKey());
                if (be != null) block.put("entity", be.saveWithoutMetadata(registryAccess()));
                blocks.add(block);
            }
        }
        root.put("blocks", blocks);
        try {
            Files.createDirectories(blocksFile.getParent());
            NbtIo.writeCompressed(root, blocksFile);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot save " + blocksFile, e);
        }
    }

    private void load() {
        if (!Files.exists(blocksFile)) return;
        try {
            CompoundTag root = NbtIo.readCompressed(blocksFile, NbtAccounter.unlimitedHeap());
            gameTime = root.getLong("Time");
            ListTag blocks = root.getList("blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag block = blocks.getCompound(i);
                BlockPos pos = BlockPos.of(block.getLong("pos"));
                setBlock(pos, BlockState.parse(block.getString("state")), 3);
                BlockEntity be = getBlockEntity(pos);
                if (be != null) be.loadWithComponents(block.getCompound("entity"), registryAccess());
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + blocksFile, e);
        }
    }
}
