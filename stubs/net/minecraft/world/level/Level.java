// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level (see README).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.capabilities.BlockCapability;

/** Blocks kept per chunk; a chunk exists once a block was set in it. */
public abstract class Level implements LevelAccessor {
    public final RandomSource random = RandomSource.create();
    protected final ChunkSource chunkSource = new ChunkSource();
    protected long gameTime;

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public ChunkSource getChunkSource() { return chunkSource; }

    public long getGameTime() { return gameTime; }

    public abstract boolean isClientSide();

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        BlockState state = chunk == null ? null : chunk.getBlockState(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /** Sets the block; a new block replaces the old one's block entity with its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here, while the game uses them to choose neighbour updates and
        // client sync.
        LevelChunk chunk = chunkSource.getOrCreate(pos.getX() >> 4, pos.getZ() >> 4);
        Block old = getBlockState(pos).getBlock();
        chunk.setBlockState(pos, state);
        if (old == state.getBlock() && chunk.getBlockEntities().containsKey(pos)) return true;
        BlockEntity previous = chunk.getBlockEntities().remove(pos);
        if (previous != null) previous.setRemoved();
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.newBlockEntity(pos, state);
            be.setLevel(this);
            chunk.getBlockEntities().put(pos, be);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air in this stub; the game keeps the position's fluid, so a waterlogged block
        // leaves water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** The capability the block's provider gives, or null when none is registered for it. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity be, C context) {
        return capability.getCapability(this, pos, state, be, context);
    }
}
