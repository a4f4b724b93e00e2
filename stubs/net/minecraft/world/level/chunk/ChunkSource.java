// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.ChunkSource (see README).
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ChunkSource {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    /** The chunk if it exists; never creates one. */
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(key(x, z));
    }

    public LevelChunk getOrCreate(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> new LevelChunk(x, z));
    }

    public Collection<LevelChunk> getChunks() { return chunks.values(); }

    private static long key(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }
}
