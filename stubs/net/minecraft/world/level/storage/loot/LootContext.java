// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.storage.loot.LootContext (see README).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Vec3 origin;

    public LootContext(ServerLevel level, RandomSource random, Vec3 origin) {
        this.level = level;
        this.random = random;
        this.origin = origin;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) {
        // Only ORIGIN is held; Minecraft's context can also carry entities, tools and more.
        return param == LootContextParams.ORIGIN ? (T) origin : null;
    }

    public ServerLevel getLevel() { return level; }

    public RandomSource getRandom() { return random; }
}
