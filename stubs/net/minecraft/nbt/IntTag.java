// Stand-in for Minecraft 1.21.1's net.minecraft.nbt.IntTag (see README).
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    /**
     * Unlike the game, small values aren't cached.
     */
    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override
    public byte getId() { return TAG_INT; }

    @Override
    public Number getAsNumber() { return data; }

    @Override
    public String toString() { return String.valueOf(data); }
}
