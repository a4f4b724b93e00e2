/*
 * Drives automatic container loot refills from a server tick hook, and backs the admin operations
 * that force, customize, refresh or disable loot. Each scan collects the managed block entities
 * near each player with containersInRadius. It runs each one through process, a state machine
 * whose state is one long per position in the level's LootTracker: absent, PENDING,
 * DIRECT_PENDING, IGNORED or a game-time deadline. Filling goes through giveLoot, which either
 * tags a randomizable container with the profile loot table or rolls items and inserts them at
 * once. The per-scan states also feed highlight payloads, which are deduplicated per player
 * through the static LAST_SENT map.
 */
package com.example.lootrefill;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Core logic: every scan interval, look at the containers within {@code radius} of each player,
 * and either schedule a refill or, once the timer expires, fill it from the configured loot
 * profile. The same scan also pushes a {@link HighlightPayload} to creative players with the
 * positions of ready and waiting containers nearby.
 */
public final class LootManager {
    /** Tracker marker: a loot-table tag was set; the cooldown starts once it has been consumed. */
    private static final long PENDING = -1L;
    /** Tracker marker: filled directly; the cooldown starts once the container is empty. */
    private static final long DIRECT_PENDING = -2L;
    /** Never refilled automatically. */
    private static final long IGNORED = Long.MAX_VALUE;

    /** Maximum positions per highlight list. */
    private static final int MAX_HIGHLIGHTS = 256;

    /** Loot table backing the configured loot profiles. */
    private static final ResourceKey<LootTable> PROFILE_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("lootrefill", "chests/profile"));

    /** Last payload sent per player. */
    private static final Map<UUID, HighlightPayload> LAST_SENT = new HashMap<>();

    /** A tracked container's state during this scan. */
    private enum State { NONE, READY, WAITING }

    /**
     * Work happens only when the server tick count is a multiple of the scan interval, so with an
     * interval of 40 a scan runs at ticks 0, 40, 80 and so on; the interval must be positive,
     * since it is used as a modulus. Deadlines are absolute game times, so a cooldown that expires
     * while a level has no players is acted on at the first scan after one returns.
     */
    public static void tick(MinecraftServer server) {
        // This check runs on every tick, before the interval gate, so clearHighlights is reached
        // each tick while refilling is disabled; it does little once every remembered payload is
        // already empty.
        if (!Config.ENABLED.get()) {
            // Refill disabled: clear lingering player highlights.
            clearHighlights(server);
            return;
        }
        // Only scan once every `interval` ticks.
        int interval = Config.SCAN_INTERVAL_TICKS.get();
        if (server.getTickCount() % interval != 0) return;
        for (ServerLevel level : server.getAllLevels()) {
            List<ServerPlayer> players = level.players();
            if (players.isEmpty()) continue;
            // The tracker and the state cache are both per level, so packed position keys from
            // different dimensions never share a cache entry.
            LootTracker tracker = LootTracker.get(level);
            // One state lookup per container this scan, even when several players overlap it.
            Map<Long, State> cache = new HashMap<>();
            for (ServerPlayer p : players) {
                // Players are scanned in level.players() order; the first player whose radius
                // covers a container decides its state for this scan, and later players reuse that
                // cached state.
                scanAround(level, tracker, p, cache);
            }
        }
    }

    /**
     * One player's view around them: process the managed containers in range (refill timers)
     * and, if enabled and the player is in creative, build their private highlight payload of
     * ready and waiting containers. A survival player never pays for building the highlight lists.
     */
    private static void scanAround(ServerLevel level, LootTracker tracker, ServerPlayer player,
                                   Map<Long, State> cache) {
        // Non-creative players still drive refills through safeProcess, but they get an empty
        // payload, which send drops unless it replaces highlights shown earlier.
        boolean collectHighlights = Config.SEND_HIGHLIGHTS.get() && player.isCreative();
        List<BlockPos> chestReady = new ArrayList<>();
        List<BlockPos> barrelReady = new ArrayList<>();
        List<BlockPos> shulkerReady = new ArrayList<>();
        List<BlockPos> otherReady = new ArrayList<>();
        List<BlockPos> waiting = new ArrayList<>();
        for (BlockEntity c : containersInRadius(level, player.blockPosition(), Config.RADIUS.get())) {
            BlockPos pos = c.getBlockPos();
            long key = pos.asLong();
            State state = cache.get(key);
            // Only the first sighting in a scan runs process, because process changes the tracker
            // and rolls random fills; running it twice could move one container through two states
            // in a single scan.
            if (state == null) {
                state = safeProcess(level, tracker, c);
                cache.put(key, state);
            }
            if (!collectHighlights) continue; // managed but invisible to this player
            if (state == State.READY) {
                // The kind is looked up again from the block state, with safeKind falling back to
                // the block entity; a null kind leaves a READY container out of every list.
                ContainerKind kind = safeKind(level, pos, c);
                if (kind == null) continue;
                switch (kind) {
                    case CHEST -> chestReady.add(pos);
                    case BARREL -> barrelReady.add(pos);
                    case SHULKER -> shulkerReady.add(pos);
                    case OTHER -> otherReady.add(pos);
                }
            } else if (state == State.WAITING) waiting.add(pos);
        }
        if (collectHighlights) {
            send(player, chestReady, barrelReady, shulkerReady, otherReady, waiting);
        } else {
            // Clears the highlights if the player is no longer creative.
            send(player, List.of(), List.of(), List.of(), List.of(), List.of());
        }
    }

    /**
     * Keeps one throwing block entity from aborting the whole scan. The failing container is
     * stored as IGNORED, which stops its refills until it counts as marked, because process treats
     * IGNORED as absent for marked positions.
     */
    private static State safeProcess(ServerLevel level, LootTracker tracker, BlockEntity c) {
        long key = c.getBlockPos().asLong();
        try {
            return process(level, tracker, c);
        } catch (RuntimeException e) {
            tracker.set(key, IGNORED);
            LootRefill.LOGGER.warn("Skipping loot refill for container {} at {} because it threw during scan",
                    blockId(level, c.getBlockPos()), c.getBlockPos(), e);
            return State.NONE;
        }
    }

    private static ContainerKind safeKind(ServerLevel level, BlockPos pos, BlockEntity be) {
        try {
            return ContainerKind.of(level, pos);
        } catch (RuntimeException e) {
            LootRefill.LOGGER.warn("Skipping loot refill highlight for container {} at {} because it threw during type lookup",
                    blockId(level, pos), pos, e);
            return ContainerKind.of(be);
        }
    }

    /** The configured mode for the container at {@code pos}, or null if it is not a container. */
    public static ContainerMode modeOf(ServerLevel level, BlockPos pos) {
        // The kind comes from the world block state here, while the overload below reads it from
        // the block entity alone; both return null when the kind is unknown.
        ContainerKind kind = ContainerKind.of(level, pos);
        return kind == null ? null : Config.modeFor(kind);
    }

    public static ContainerMode modeOf(BlockEntity be) {
        ContainerKind kind = ContainerKind.of(be);
        return kind == null ? null : Config.modeFor(kind);
    }

    /**
     * The tracker entry is the state: absent is a first sighting, PENDING means a profile
     * loot-table tag was set, DIRECT_PENDING means items were inserted directly, and IGNORED means
     * leave alone. Any other value is the game time at which the cooldown ends. The method returns
     * READY while loot is inside or tagged, WAITING during a cooldown and NONE when the container
     * is not managed.
     */
    private static State process(ServerLevel level, LootTracker tracker, BlockEntity c) {
        long key = c.getBlockPos().asLong();
        long now = level.getGameTime();
        ContainerKind kind = ContainerKind.of(level, c.getBlockPos());
        if (kind == null) return State.NONE;
        ContainerMode mode = Config.modeFor(kind);
        // OTHER blocks are only managed when the profiles name their block id, and such an id
        // counts as marked, so it also passes SELECTED mode without an explicit mark.
        boolean hasConfiguredOtherId = kind == ContainerKind.OTHER
                && LootProfiles.get(level.getServer()).hasOtherDefaults(LootProfiles.blockId(level, c.getBlockPos()));
        if (kind == ContainerKind.OTHER && !hasConfiguredOtherId) return State.NONE;
        boolean marked = tracker.isMarked(key) || hasConfiguredOtherId;
        if (mode == ContainerMode.SELECTED && !marked) return State.NONE;

        Long entry = tracker.get(key);
        // A mark overrides an earlier IGNORED, so a marked container that was skipped for holding
        // items or for throwing is treated as a fresh sighting.
        if (marked && entry != null && entry == IGNORED) entry = null;
        // An unconsumed loot-table tag means loot is still waiting whatever the tracker says, so
        // it is checked before the entry is read.
        boolean pendingLootTable = hasPendingLootTable(level, c);
        if (entry == null) {
            // First sighting: assign immediately when refilling is allowed.
            if (pendingLootTable) {
                // An unmarked container that already carries a tag is taken over only when
                // managing existing loot chests is enabled. Otherwise it stays untracked and is
                // checked again each scan until its tag is consumed, and is then handled as a
                // first sighting.
                if (marked || Config.MANAGE_EXISTING_LOOT_CHESTS.get()) {
                    tracker.set(key, PENDING);
                }
                return State.READY;
            }
            // With fill-only-empty on, an unmarked container that holds items on first sighting is
            // stored as IGNORED and skipped from then on; an empty one goes straight to the fill
            // roll.
            if (!marked && Config.FILL_ONLY_EMPTY.get() && !isEmptyContainer(level, c)) {
                tracker.set(key, IGNORED);
                return State.NONE;
            }
            return assign(level, tracker, c, key, now);
        }
        long e = entry;
        // An ignored container is never filled, but a loot tag placed on it by other code still
        // shows it as READY.
        if (e == IGNORED) return pendingLootTable ? State.READY : State.NONE;
        // A tag found while a deadline or DIRECT_PENDING is stored turns the entry back into
        // PENDING, so the cooldown starts only after that tag is consumed.
        if (pendingLootTable) {
            // A loot-table tag is still waiting to be consumed.
            if (e != PENDING) {
                tracker.set(key, PENDING);
            }
            return State.READY;
        }
        // Directly filled containers stay READY until fully emptied; taking only some of the items
        // does not start the cooldown.
        if (e == DIRECT_PENDING) {
            if (!isEmptyContainer(level, c)) return State.READY; // loot still inside
            tracker.set(key, now + delayTicks(level.random));    // emptied: start the cooldown
            return State.WAITING;
        }
        // PENDING without a tag means the tag was consumed, as vanilla does when the container is
        // opened. The cooldown counts from this scan, so it can begin up to one scan interval
        // after the loot was actually unpacked.
        if (e == PENDING) {
            // The loot table has been consumed; start the cooldown from now.
            tracker.set(key, now + delayTicks(level.random));
            return State.WAITING;
        }
        // Example: with a deadline of 12000, game time 12040 passes. If refill-only-when-empty is
        // on and items remain, the container stays WAITING and is checked again at every scan
        // without a new delay.
        if (now >= e) {
            if (Config.REFILL_ONLY_WHEN_EMPTY.get() && !isEmptyContainer(level, c)) return State.WAITING;
            return assign(level, tracker, c, key, now);
        }
        return State.WAITING;
    }

    /** Rolls the fill chance: success gives loot, failure (re)starts the cooldown. */
    private static State assign(ServerLevel level, LootTracker tracker, BlockEntity c, long key, long now) {
        // The chance roll comes first, so a failed roll skips giveLoot entirely. With FILL_CHANCE
        // 0.25, a nextDouble below 0.25 fills about one time in four; a failed roll and a fill
        // that places nothing both start a fresh cooldown from now.
        RandomSource rnd = level.random;
        if (rnd.nextDouble() < Config.FILL_CHANCE.get() && giveLoot(level, tracker, c, key)) return State.READY;
        tracker.set(key, now + delayTicks(rnd));
        return State.WAITING;
    }

    private static boolean giveLoot(ServerLevel level, LootTracker tracker, BlockEntity c, long key) {
        return giveLoot(level, tracker, c, key, false);
    }

    private static boolean replaceLoot(ServerLevel level, LootTracker tracker, BlockEntity c, long key) {
        return giveLoot(level, tracker, c, key, true);
    }

    /**
     * Randomizable containers get the PROFILE_TABLE tag with a random seed and become PENDING;
     * their items are generated later, when the loot table is unpacked. Other containers get items
     * rolled and inserted now, and become DIRECT_PENDING. An unknown kind, an empty profile or no
     * reachable inventory returns false and leaves the tracker unchanged.
     */
    private static boolean giveLoot(ServerLevel level, LootTracker tracker, BlockEntity c, long key,
                                    boolean replaceExisting) {
        ContainerKind kind = ContainerKind.of(level, c.getBlockPos());
        if (kind == null) return false;
        List<LootItem> profile = LootProfiles.effective(level, c.getBlockPos(), kind);
        if (profile.isEmpty()) return false;

        if (c instanceof RandomizableContainerBlockEntity randomizable) {
            if (replaceExisting) {
                randomizable.setLootTable(null, 0L);
                randomizable.clearContent();
            }
            randomizable.setLootTable(PROFILE_TABLE, level.random.nextLong());
            randomizable.setChanged();
            tracker.set(key, PENDING);
            return true;
        }

        Container container = c instanceof Container direct ? direct : null;
        IItemHandler itemHandler = itemHandler(level, c);
        if (container == null && itemHandler == null) return false;
        // Items are rolled before anything is cleared, so when replacing, a roll that produces
        // nothing leaves the existing contents in place.
        List<ItemStack> rolled = rollItems(level, profile);
        if (rolled.isEmpty()) return false;
        if (replaceExisting) clearDirect(container, itemHandler);
        // A fill that places nothing returns false without storing DIRECT_PENDING; callers then
        // either schedule a cooldown or skip the container.
        if (!fillDirect(container, itemHandler, rolled)) return false;
        c.setChanged();
        tracker.set(key, DIRECT_PENDING);
        return true;
    }

    /**
     * Serialises the whole block entity to tag data and looks for a LootTable key, which is
     * present while a tag has not been unpacked; this runs for every randomizable container at
     * each scan.
     */
    private static boolean hasPendingLootTable(ServerLevel level, BlockEntity be) {
        if (!(be instanceof RandomizableContainerBlockEntity)) return false;
        return be.saveWithoutMetadata(level.registryAccess()).contains("LootTable");
    }

    /**
     * A block entity with neither a Container view nor any item handler counts as empty, so every
     * emptiness check passes for it.
     */
    private static boolean isEmptyContainer(ServerLevel level, BlockEntity be) {
        if (be instanceof Container c) return c.isEmpty();
        IItemHandler itemHandler = itemHandler(level, be);
        if (itemHandler == null) return true;
        for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
            if (!itemHandler.getStackInSlot(slot).isEmpty()) return false;
        }
        return true;
    }

    /** Rolls each profile row against its chance and splits the rolled count into stacks. */
    private static List<ItemStack> rollItems(ServerLevel level, List<LootItem> profile) {
        List<ItemStack> out = new ArrayList<>();
        Map<String, String> variantFields = Config.variantFields();
        for (LootItem li : profile) {
            // chance is a percentage: nextInt(100) returns 0 to 99, so chance 40 passes on 40 of
            // the 100 values, chance 0 never passes and 100 or more always passes.
            if (level.random.nextInt(100) >= li.chance()) continue; // this item didn't make the cut this time
            ItemStack base = LootStacks.stackFor(li, level.registryAccess(), variantFields);
            if (base.isEmpty()) continue;
            // The counts are clamped so that min is at least 1 and max is at least min. Example:
            // min 5 and max 70 give 5 + nextInt(66), which is between 5 and 70.
            int min = Math.max(1, li.min());
            int max = Math.max(min, li.max());
            int total = min + level.random.nextInt(max - min + 1);
            // A draw of 70 for an item that stacks to 64 yields one stack of 64 and one of 6. The
            // 27-stack cap is shared by all rows, so once it is reached, later rows still use
            // random rolls but add nothing.
            while (total > 0 && out.size() < 27) { // never more stacks than a vanilla chest fits
                int n = Math.min(total, base.getMaxStackSize());
                out.add(base.copyWithCount(n));
                total -= n;
            }
        }
        return out;
    }

    /**
     * Finds an item handler for the block entity: first the unsided capability, then each side,
     * and finally an {@code IItemHandler} field found by reflection.
     */
    private static IItemHandler itemHandler(ServerLevel level, BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        BlockState state = level.getBlockState(pos);
        IItemHandler handler = itemHandlerCapability(level, pos, state, be, null);
        if (handler != null) return handler;
        // Sides are tried in Direction.values() order and the first handler found wins, so a block
        // with different inventories per side is filled through the first one.
        for (Direction direction : Direction.values()) {
            handler = itemHandlerCapability(level, pos, state, be, direction);
            if (handler != null) return handler;
        }
        return reflectedItemHandler(be);
    }

    /**
     * A capability lookup that throws is logged and treated as no handler, so the caller moves on
     * to the next side.
     */
    private static IItemHandler itemHandlerCapability(ServerLevel level, BlockPos pos, BlockState state,
                                                      BlockEntity be, Direction direction) {
        try {
            return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, state, be, direction);
        } catch (RuntimeException e) {
            LootRefill.LOGGER.warn("Ignoring broken item handler capability for container {} at {}",
                    blockId(level, pos), pos, e);
            return null;
        }
    }

    /** Last-ditch lookup for block entities that expose no capability but keep the inventory
     *  in an `IItemHandler` field. */
    private static IItemHandler reflectedItemHandler(BlockEntity be) {
        // The walk goes from the runtime class up to, but not including, BlockEntity. The first
        // IItemHandler-typed field with a non-null value wins, in getDeclaredFields order, which
        // Java does not specify.
        for (Class<?> type = be.getClass(); type != null && type != BlockEntity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!IItemHandler.class.isAssignableFrom(field.getType())) continue;
                try {
                    // setAccessible can throw when module access is denied; that failure, like any
                    // failed read, just moves on to the next field.
                    field.setAccessible(true);
                    Object value = field.get(be);
                    if (value instanceof IItemHandler handler) return handler;
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // Try the next field.
                }
            }
        }
        return null;
    }

    /**
     * The Container takes precedence over the item handler, as in fillDirect, so clearing and
     * filling always act on the same inventory.
     */
    private static void clearDirect(Container container, IItemHandler itemHandler) {
        if (container != null) {
            container.clearContent();
        } else if (itemHandler != null) {
            try {
                for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
                    // Extracting Integer.MAX_VALUE asks for the whole slot; a handler that refuses
                    // extraction keeps its items.
                    itemHandler.extractItem(slot, Integer.MAX_VALUE, false);
                }
            } catch (RuntimeException e) {
                LootRefill.LOGGER.warn("Ignoring broken item handler while clearing direct loot", e);
            }
        }
    }

    private static boolean fillDirect(Container container, IItemHandler itemHandler, List<ItemStack> items) {
        if (container != null) return fillContainer(container, items);
        return itemHandler != null && fillItemHandler(itemHandler, items);
    }

    /**
     * Only empty slots that accept the item are used, and partial stacks are never topped up. Each
     * slot gets at most the smaller of the item's and the container's stack limits, and anything
     * left after the last slot is dropped. Returns true if at least one slot was written.
     */
    private static boolean fillContainer(Container container, List<ItemStack> items) {
        boolean changed = false;
        for (ItemStack stack : items) {
            ItemStack remaining = stack.copy();
            for (int slot = 0; slot < container.getContainerSize() && !remaining.isEmpty(); slot++) {
                if (container.getItem(slot).isEmpty() && container.canPlaceItem(slot, remaining)) {
                    int n = Math.min(remaining.getCount(),
                            Math.min(remaining.getMaxStackSize(), container.getMaxStackSize()));
                    container.setItem(slot, remaining.copyWithCount(n));
                    remaining.shrink(n);
                    changed = true;
                }
            }
        }
        if (changed) container.setChanged();
        return changed;
    }

    /**
     * insertItem returns the leftover, so a changed count shows that at least part of the stack
     * was accepted; unlike fillContainer, the handler may merge into existing stacks. An exception
     * returns false even if earlier inserts had already landed.
     */
    private static boolean fillItemHandler(IItemHandler itemHandler, List<ItemStack> items) {
        boolean changed = false;
        try {
            for (ItemStack stack : items) {
                ItemStack remaining = stack.copy();
                for (int slot = 0; slot < itemHandler.getSlots() && !remaining.isEmpty(); slot++) {
                    int before = remaining.getCount();
                    remaining = itemHandler.insertItem(slot, remaining, false);
                    if (remaining.getCount() != before) changed = true;
                }
            }
            return changed;
        } catch (RuntimeException e) {
            LootRefill.LOGGER.warn("Ignoring broken item handler while filling direct loot", e);
            return false;
        }
    }

    /**
     * Seconds become ticks at 20 per second. Example: min 300 and max 600 give (300 +
     * nextInt(301)) * 20, so 6000 to 12000 ticks; a max below min collapses to exactly min.
     */
    private static long delayTicks(RandomSource rnd) {
        int min = Config.REFILL_MIN_SECONDS.get();
        int max = Math.max(min, Config.REFILL_MAX_SECONDS.get());
        return ((long) min + rnd.nextInt(max - min + 1)) * 20L;
    }

    /**
     * Replaces the loot of every managed container within the configured radius of {@code center}.
     * Returns how many containers were filled.
     */
    public static int forceRefill(ServerLevel level, BlockPos center) {
        // Loot is replaced whatever the tracker holds, including marks, deadlines and IGNORED;
        // only OFF-mode and unrecognised blocks are excluded, by containersInRadius. A container
        // whose fill fails keeps its previous tracker entry.
        LootTracker tracker = LootTracker.get(level);
        int count = 0;
        for (BlockEntity c : containersInRadius(level, center, Config.RADIUS.get())) {
            long key = c.getBlockPos().asLong();
            if (!replaceLoot(level, tracker, c, key)) continue;
            count++;
        }
        return count;
    }

    /**
     * Applies one item list to every managed container in {@code positions}, overriding the
     * default profiles. Returns how many were set.
     */
    public static int applyProfile(ServerLevel level, List<BlockPos> positions, List<LootItem> items) {
        // Marking lets SELECTED-mode scans pick the container up, and removing the tracker entry
        // discards any old deadline or IGNORED before the refill. The count includes containers
        // whose fill failed; those get a fresh cooldown instead.
        LootTracker tracker = LootTracker.get(level);
        int count = 0;
        for (BlockPos pos : positions) {
            BlockEntity c = level.getBlockEntity(pos);
            if (c == null) continue;
            if (ContainerKind.of(level, pos) == null) continue;
            ContainerMode mode = modeOf(level, pos);
            if (mode == null || mode == ContainerMode.OFF) continue;
            long key = pos.asLong();
            tracker.mark(key);
            tracker.setCustom(key, items);
            tracker.remove(key);
            if (!replaceLoot(level, tracker, c, key)) {
                tracker.set(key, level.getGameTime() + delayTicks(level.random));
            }
            count++;
        }
        return count;
    }

    /**
     * Reapplies the default profile for one container kind in all loaded player-centered areas.
     * Customized containers keep their own saved profile.
     */
    public static int refreshLoadedDefaultLoot(MinecraftServer server, ContainerKind kind) {
        // The seen set keeps overlapping player radii from refilling one container twice in a
        // level. Unmarked containers in SELECTED mode, or unmarked ones stored as IGNORED, are
        // left alone, matching the checks in process. A failed fill is still counted and gets a
        // new cooldown.
        int count = 0;
        for (ServerLevel level : server.getAllLevels()) {
            LootTracker tracker = LootTracker.get(level);
            Set<Long> seen = new HashSet<>();
            for (ServerPlayer player : level.players()) {
                for (BlockEntity c : containersInRadius(level, player.blockPosition(), Config.RADIUS.get())) {
                    long key = c.getBlockPos().asLong();
                    if (!seen.add(key)) continue;
                    if (ContainerKind.of(level, c.getBlockPos()) != kind || tracker.customProfile(key) != null) {
                        continue;
                    }
                    boolean marked = tracker.isMarked(key) || kind == ContainerKind.OTHER
                            && LootProfiles.get(server).hasOtherDefaults(LootProfiles.blockId(level, c.getBlockPos()));
                    ContainerMode mode = modeOf(level, c.getBlockPos());
                    Long entry = tracker.get(key);
                    if (mode == ContainerMode.SELECTED && !marked) continue;
                    if (!marked && entry != null && entry == IGNORED) continue;
                    tracker.remove(key);
                    if (!replaceLoot(level, tracker, c, key)) {
                        tracker.set(key, level.getGameTime() + delayTicks(level.random));
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Disables automatic loot on the given containers and removes any pending loot-table tag.
     * Returns how many containers were disabled.
     */
    public static int disableLoot(ServerLevel level, List<BlockPos> positions) {
        // Unmarking, clearing the custom profile and storing IGNORED together make process skip
        // the position, unless its block id is configured as an OTHER default. Stripping the
        // pending tag stops loot that was already scheduled from being generated.
        LootTracker tracker = LootTracker.get(level);
        int count = 0;
        for (BlockPos pos : positions) {
            BlockEntity c = level.getBlockEntity(pos);
            if (c == null || ContainerKind.of(level, pos) == null) continue;
            long key = pos.asLong();
            tracker.unmark(key);
            tracker.setCustom(key, null);
            tracker.set(key, IGNORED);
            if (c instanceof RandomizableContainerBlockEntity randomizable
                    && hasPendingLootTable(level, randomizable)) {
                randomizable.setLootTable(null, 0L);
                randomizable.setChanged();
            }
            count++;
        }
        return count;
    }

    /** The other half of a double chest, or null for single chests and other blocks. */
    public static BlockPos partnerOf(BlockState state, BlockPos pos) {
        if (!(state.getBlock() instanceof ChestBlock)
                || !state.hasProperty(ChestBlock.TYPE)
                || state.getValue(ChestBlock.TYPE) == ChestType.SINGLE) {
            return null;
        }
        // getConnectedDirection points from this half to the other half of the double chest.
        return pos.relative(ChestBlock.getConnectedDirection(state));
    }

    /**
     * Managed block entities within {@code r} blocks of {@code center}, read from the loaded
     * chunks' block-entity maps. Each chunk map is copied before inspection, since the type
     * lookup may touch other code.
     */
    private static List<BlockEntity> containersInRadius(ServerLevel level, BlockPos center, int r) {
        // Chunk bounds use an arithmetic shift, which rounds down for negative numbers: a center x
        // of 5 with r 10 gives (-5)>>4 = -1 through 15>>4 = 0. Only chunks that are already loaded
        // are read. The radius test uses full 3D distance, while the chunk loops bound only x and
        // z.
        List<BlockEntity> out = new ArrayList<>();
        double rSq = (double) r * r;
        LootProfiles profiles = LootProfiles.get(level.getServer());
        for (int cx = (center.getX() - r) >> 4; cx <= (center.getX() + r) >> 4; cx++) {
            for (int cz = (center.getZ() - r) >> 4; cz <= (center.getZ() + r) >> 4; cz++) {
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) continue; // not loaded
                for (BlockEntity be : new ArrayList<>(chunk.getBlockEntities().values())) {
                    if (be.isRemoved()) continue;
                    BlockPos pos = be.getBlockPos();
                    if (pos.distSqr(center) > rSq) continue;
                    ContainerKind kind = safeContainerKind(level, profiles, be, pos);
                    if (kind == null) continue;
                    ContainerMode mode = Config.modeFor(kind);
                    if (mode != null && mode != ContainerMode.OFF) out.add(be);
                }
            }
        }
        return out;
    }

    /**
     * An OTHER kind read from the block entity counts only when its block id has configured
     * defaults. A null kind falls back to the block-state lookup, again only for ids with
     * configured defaults.
     */
    private static ContainerKind safeContainerKind(ServerLevel level, LootProfiles profiles,
                                                   BlockEntity be, BlockPos pos) {
        try {
            ContainerKind kind = ContainerKind.of(be);
            if (kind == ContainerKind.OTHER && !profiles.hasOtherDefaults(LootProfiles.blockId(level, pos))) return null;
            if (kind != null) return kind;
            if (profiles.hasOtherDefaults(LootProfiles.blockId(level, pos))) return ContainerKind.of(level, pos);
            return null;
        } catch (RuntimeException e) {
            LootRefill.LOGGER.warn("Skipping container {} at {} because it threw during type lookup",
                    blockId(level, pos), pos, e);
            return null;
        }
    }

    private static String blockId(ServerLevel level, BlockPos pos) {
        return LootProfiles.blockId(level, pos);
    }

    /**
     * Lists are sorted by packed position before capping, so the same set in any order gives an
     * equal payload and no repeat packet. The cap keeps the first 256 in packed-position order,
     * not the nearest ones.
     */
    private static void send(ServerPlayer player, List<BlockPos> chestReady, List<BlockPos> barrelReady,
                             List<BlockPos> shulkerReady, List<BlockPos> otherReady,
                             List<BlockPos> waiting) {
        HighlightPayload payload = new HighlightPayload(
                sortAndCap(chestReady), sortAndCap(barrelReady), sortAndCap(shulkerReady),
                sortAndCap(otherReady), sortAndCap(waiting));
        HighlightPayload last = LAST_SENT.get(player.getUUID());
        if (payload.equals(last)) return;
        // Avoid one empty update for every player who never received highlights.
        if (last == null && payload.isEmpty()) return;
        LAST_SENT.put(player.getUUID(), payload);
        PacketDistributor.sendToPlayer(player, payload);
    }

    private static List<BlockPos> sortAndCap(List<BlockPos> list) {
        List<BlockPos> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong(BlockPos::asLong));
        return cap(sorted);
    }

    private static List<BlockPos> cap(List<BlockPos> list) {
        return list.size() <= MAX_HIGHLIGHTS ? List.copyOf(list) : List.copyOf(list.subList(0, MAX_HIGHLIGHTS));
    }

    /**
     * An empty payload is sent only to online players whose last payload was not empty. The empty
     * payload is recorded even for players who are offline, so later calls skip them.
     */
    private static void clearHighlights(MinecraftServer server) {
        if (LAST_SENT.isEmpty()) return;
        HighlightPayload empty = new HighlightPayload(List.of(), List.of(), List.of(), List.of(), List.of());
        for (var en : LAST_SENT.entrySet()) {
            if (en.getValue().isEmpty()) continue;
            ServerPlayer p = server.getPlayerList().getPlayer(en.getKey());
            if (p != null) PacketDistributor.sendToPlayer(p, empty);
            en.setValue(empty);
        }
    }

    /** Drops a player's last-sent payload. */
    public static void forget(UUID player) {
        // Without this call, the static map keeps one entry for every player UUID that ever
        // received a payload.
        LAST_SENT.remove(player);
    }

    private LootManager() {}
}
