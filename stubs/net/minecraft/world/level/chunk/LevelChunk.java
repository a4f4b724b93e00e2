// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.chunk.LevelChunk (see README).
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(int x, int z) {
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }

    /**
     * Gives null for a position never set, where Minecraft's chunk gives an air state.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }

    public void setBlockState(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public Map<BlockPos, BlockState> getBlocks() { return blocks; }
}
