// Stand-in for Minecraft 1.21.1's net.minecraft.util.Mth (see README).
package net.minecraft.util;

public final class Mth {
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    private Mth() {}
}
