// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.NbtAccounter (see README).
package net.minecraft.nbt;

/** Counts the bytes and nesting depth of NBT being read; past either limit reading fails. */
public final class NbtAccounter {
    private static final int MAX_DEPTH = 512;
    private final long quota;
    private long usage;
    private int depth;

    private NbtAccounter(long quota) { this.quota = quota; }

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE); }

    void accountBytes(long bytes) {
        if (bytes < 0 || usage + bytes > quota)
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: "
                    + (usage + bytes) + " bytes where max allowed: " + quota);
        usage += bytes;
    }

    void pushDepth() {
        if (++depth > MAX_DEPTH)
            throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
    }

    void popDepth() { depth--; }
}
