/*
 * Sorts a block position into one of four container kinds, or null when the mod does not manage
 * it. The block-entity overload checks concrete vanilla types first, then any Container. The level
 * overload falls back to an item handler capability, tried unsided and then for each side, and
 * finally to a name-based furniture match that still requires a block entity. byOrdinal reverses
 * ordinals with a bounds check, and kindKey builds a translation key.
 */
package com.example.lootrefill;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

/** High-level container category. */
public enum ContainerKind {
    /** {@code ChestBlockEntity} (vanilla, trapped, and chest-derived mod blocks). */
    CHEST,
    /** {@code BarrelBlockEntity}. */
    BARREL,
    /** {@code ShulkerBoxBlockEntity} (incl. colored variants). */
    SHULKER,
    /** Any other container: a vanilla {@link Container}, an item handler capability or a known furniture block. */
    OTHER;

    /** Returns {@code null} for block entities this mod does not manage. */
    public static ContainerKind of(BlockEntity be) {
        // Chest, barrel and shulker block entities are Containers too, so these checks must come
        // before the generic Container test or they would all be classified as OTHER. A null block
        // entity fails every instanceof test and yields null.
        if (be instanceof ChestBlockEntity) {
            return CHEST;
        }
        if (be instanceof BarrelBlockEntity) {
            return BARREL;
        }
        if (be instanceof ShulkerBoxBlockEntity) {
            return SHULKER;
        }
        return be instanceof Container ? OTHER : null;
    }

    public static ContainerKind of(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        // be is null when the position has no block entity; of(null) then returns null, and the
        // fallbacks below still run.
        ContainerKind kind = of(be);
        if (kind != null) {
            return kind;
        }

        BlockState state = level.getBlockState(pos);
        // The unsided query is tried first, then all six directions; the first handler found
        // returns OTHER.
        if (itemHandlerCapability(level, pos, state, be, null)) {
            return OTHER;
        }
        for (Direction side : Direction.values()) {
            if (itemHandlerCapability(level, pos, state, be, side)) {
                return OTHER;
            }
        }

        // Requiring a block entity keeps purely decorative blocks out; for example, a "shelf"
        // block with no block entity yields null.
        return be != null && isKnownFurnitureContainer(state) ? OTHER : null;
    }

    /**
     * True when a handler is exposed for the given side, where null means the unsided query.
     */
    private static boolean itemHandlerCapability(ServerLevel level, BlockPos pos, BlockState state, BlockEntity be, Direction side) {
        try {
            return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, be, side) != null;
        } catch (RuntimeException e) {
            // A capability provider that throws is treated as having no item handler.
            LootRefill.LOGGER.warn("Ignoring broken item handler capability for container {} at {}",
                    LootProfiles.blockId(level, pos), pos, e);
            return false;
        }
    }

    /**
     * A whole namespace matches first; otherwise any listed substring of the path matches, so
     * "oak_kitchen_cabinet" counts through "cabinet".
     */
    private static boolean isKnownFurnitureContainer(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String namespace = id.getNamespace();
        if (namespace.equals("refurbished_furniture") || namespace.equals("cfm")
                || namespace.equals("unusual_furniture") || namespace.equals("unusualfurniture")) {
            return true;
        }

        String path = id.getPath();
        return path.contains("cabinet") || path.contains("cupboard") || path.contains("drawer")
                || path.contains("desk") || path.contains("fridge") || path.contains("freezer")
                || path.contains("wardrobe") || path.contains("shelf") || path.contains("storage")
                || path.contains("crate") || path.contains("nightstand") || path.contains("dresser")
                || path.contains("counter") || path.contains("kitchen_sink") || path.contains("sink");
    }

    /**
     * Returns null for out-of-range input, e.g. -1 or 4.
     */
    public static ContainerKind byOrdinal(int ordinal) {
        ContainerKind[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : null;
    }

    /** Translation key for this kind. */
    public String kindKey() {
        // For example, BARREL gives "lootrefill.kind.barrel"; Locale.ROOT keeps lowercasing
        // independent of the default locale.
        return "lootrefill.kind." + name().toLowerCase(Locale.ROOT);
    }
}
