// Stand-in for Minecraft 1.21.1's net.minecraft.util.RandomSource (see README).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    long nextLong();

    double nextDouble();

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return random.nextInt(bound); }

            public long nextLong() { return random.nextLong(); }

            public double nextDouble() { return random.nextDouble(); }
        };
    }
}
