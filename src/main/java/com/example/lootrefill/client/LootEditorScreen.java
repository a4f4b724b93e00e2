/*
 * Client screen that edits loot lists for the chest, barrel and shulker presets and for any number
 * of extra profiles keyed by a block id, then sends them all to the server. The constructor turns
 * the OpenEditorPayload into mutable EditItem lists, and init rebuilds the Row widgets that mirror
 * the active tab's list each time it runs. Items come from a registry list or the player's
 * inventory on the right, by drag-and-drop or shift-click, and land in the active list and its
 * rows together. Rows support range and toggle selection and copy/paste through a static
 * clipboard. Saving clamps every list back into LootItem values and sends one payload per preset
 * plus one for all other profiles.
 */
package com.example.lootrefill.client;

import com.example.lootrefill.ContainerKind;
import com.example.lootrefill.LootItem;
import com.example.lootrefill.OpenEditorPayload;
import com.example.lootrefill.OtherLootProfile;
import com.example.lootrefill.SaveOtherProfilesPayload;
import com.example.lootrefill.SaveProfilePayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.IntConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/** Мульти-таб редактор: шульки/бочки/сундуки + «Другое» (любой контейнер по id). */
public class LootEditorScreen extends Screen {
    private static final int MARGIN = 10;
    /**
     * Height of one left-table row. Drawing and click hit-testing both place row i at panelTop + i
     * * ROW_H - leftScroll, so the two must stay in step.
     */
    private static final int ROW_H = 24;
    private static final int LIST_ROW_H = 18;
    /**
     * Width of the chance, min and max boxes. Column x positions are chained leftward from the
     * remove button in steps of BOX_W + 4.
     */
    private static final int BOX_W = 44;
    private static final int TAG_BOX_W = 96;

    /** Строка редактора одного профиля. */
    private static final class EditItem {
        /**
         * Registry id exactly as received. It is kept even when it does not resolve, so an unknown
         * item still saves back under its own id.
         */
        final String id;
        /**
         * These are written by the number boxes with no range checks. Clamping happens only in
         * toLootItem.
         */
        int chance, min, max;
        String tag;
        /**
         * Serialized stack data for items taken from the inventory. It is empty for plain registry
         * items.
         */
        final String stackTag;
        final ItemStack stack;
        /**
         * True when the id fails to parse or is absent from the item registry. Such a row shows a
         * barrier icon and its name in red.
         */
        final boolean missing;
        final String name;

        /**
         * Resolves the id against the item registry. For an id found in the registry, the stack
         * and hover name come from that item. For an id like "foo:bar" that is not registered, the
         * stack is a barrier and the name is the raw id.
         */
        EditItem(LootItem li) {
            this.id = li.id();
            this.chance = li.chance();
            this.min = li.min();
            this.max = li.max();
            this.tag = li.tag();
            this.stackTag = li.stackTag();
            ResourceLocation rl = ResourceLocation.tryParse(li.id());
            var opt = rl == null ? Optional.<Item>empty() : BuiltInRegistries.ITEM.getOptional(rl);
            this.missing = opt.isEmpty();
            this.stack = opt.map(LootEditorScreen::safeStack).orElse(new ItemStack(Items.BARRIER));
            // opt.get() is only reached when the lookup succeeded, because missing short-circuits
            // the conditional.
            this.name = missing ? li.id() : safeName(opt.get(), this.stack, rl);
        }

        /**
         * Builds a fresh row from a picked entry with chance 50, count 1..1 and an empty tag. A
         * null stackTag is normalized to "".
         */
        EditItem(Entry entry, String stackTag) {
            this.id = entry.id();
            this.chance = 50;
            this.min = 1;
            this.max = 1;
            this.tag = "";
            this.stackTag = stackTag == null ? "" : stackTag;
            // Copied with count 1 so the row icon does not share the entry's stack and shows no
            // stack count.
            this.stack = entry.stack().copyWithCount(1);
            this.missing = false;
            this.name = entry.name();
        }

        /**
         * Clamps on the way out: chance to 1..100, min to 1..4096, and max to min..4096. Example:
         * chance 0, min 5, max 2 gives 1, 5, 5. Min 9999 with max 10 gives 4096, 4096.
         */
        LootItem toLootItem() {
            int c = Math.max(1, Math.min(100, chance));
            int lo = Math.max(1, Math.min(4096, min));
            int hi = Math.max(lo, Math.min(4096, max));
            return new LootItem(id, c, lo, hi, tag == null ? "" : tag, stackTag == null ? "" : stackTag);
        }
    }

    /**
     * Couples one EditItem with its four edit boxes. The boxes' responders write straight back
     * into the item, so the row holds no separate copy of the values.
     */
    private static final class Row {
        final EditItem item;
        final EditBox chance, min, max;
        final EditBox tag;

        Row(EditItem item, EditBox chance, EditBox min, EditBox max, EditBox tag) {
            this.item = item;
            this.chance = chance;
            this.min = min;
            this.max = max;
            this.tag = tag;
        }

        /**
         * A new array is built on each call. Its order (tag, chance, min, max) is the order in
         * which clicks, keys and characters are offered to the boxes.
         */
        EditBox[] boxes() {
            return new EditBox[]{tag, chance, min, max};
        }

        /**
         * Hiding a row also drops focus, so a box scrolled out of view cannot keep taking
         * keystrokes.
         */
        void setVisible(boolean v) {
            for (EditBox b : boxes()) b.visible = v;
            if (!v) unfocus();
        }

        void unfocus() {
            for (EditBox b : boxes()) b.setFocused(false);
        }

        boolean anyFocused() {
            for (EditBox b : boxes()) if (b.isFocused()) return true;
            return false;
        }
    }

    /**
     * blockId is mutable because the container id box edits it in place. The items are converted
     * from LootItem once, at construction.
     */
    private static final class OtherProfileEdit {
        String blockId;
        final List<EditItem> items;

        OtherProfileEdit(String blockId, List<LootItem> items) {
            this.blockId = blockId;
            this.items = toEdit(items);
        }
    }

    /** Элемент правого списка — один предмет реестра (одна запись). */
    private record Entry(String id, String namespace, ItemStack stack, String name, String nameLower, boolean preserveStack) {
    }

    // --- данные ---
    private final EnumMap<ContainerKind, List<EditItem>> defaults = new EnumMap<>(ContainerKind.class);
    /**
     * List order is both the order of the extra tab buttons and the index space of otherIndex.
     */
    private final List<OtherProfileEdit> otherProfiles = new ArrayList<>();
    /**
     * Used only for the grey preview line under the title.
     */
    private final List<String> sharedOtherIds;
    private ContainerKind tab; // активный preset kind; для "Другое" уточняется otherIndex
    /**
     * -1 means no extra profile is active. currentList and init check the range before indexing
     * with it.
     */
    private int otherIndex = -1;
    private EditBox otherIdBox;
    /**
     * Anchor for shift-click range selection, or -1 for none.
     */
    private int selectedRow = -1;
    /**
     * A TreeSet keeps indices sorted. Copy therefore follows row order, and iterator().next()
     * yields the lowest selected row.
     */
    private final Set<Integer> selectedRows = new TreeSet<>();
    /**
     * Static, so copied rows survive closing the screen and can be pasted into another tab or a
     * later editor. It always holds an immutable list.
     */
    private static List<LootItem> clipboard = List.of();

    // --- правый список ---
    private final List<Entry> all;        // полный список из реестра
    /**
     * Rebuilt by applyFilter. Right-list drawing, scrolling and entryAt all index into it.
     */
    private List<Entry> filtered;         // после фильтра
    private String searchText = "";
    private EditBox searchBox;
    /**
     * Namespaces that the mod cycle buttons step through. modFilterIndex indexes this list.
     */
    private final List<String> modIds;    // по убыванию числа предметов; minecraft первым
    private final Map<String, Integer> modCounts;
    /**
     * Ranges from -1 to modIds.size() - 1.
     */
    private int modFilterIndex = -1;      // -1 = все моды

    // --- виджеты левой таблицы ---
    private final List<Row> rows = new ArrayList<>();

    // --- скролл ---
    private int leftScroll, rightScroll;

    // --- drag-n-drop ---
    private Entry dragEntry;

    /**
     * One-line message drawn under the left panel after add, copy and paste.
     */
    private Component status = Component.empty();
    /**
     * Kept so the row boxes, which are rendered by hand inside drawLeft, get the current frame's
     * partial tick.
     */
    private float lastPartial;

    // геометрия (считается в init)
    private int leftX, leftW, rightX, rightW, panelTop, panelBottom;
    private static final int INV_SLOT = 18;
    private static final int INV_COLS = 9;
    private static final int INV_ROWS = 4;
    /**
     * Reserves 4 * 18 + 20 = 92 px above the right list for the inventory grid and its label.
     */
    private static final int INV_AREA_H = INV_ROWS * INV_SLOT + 20;

    /**
     * Converts the payload into editable lists, builds the full item catalogue once, and counts
     * items per namespace for the mod filter.
     */
    public LootEditorScreen(OpenEditorPayload p) {
        super(Component.translatable("screen.lootrefill.title"));
        defaults.put(ContainerKind.CHEST, toEdit(p.chest()));
        defaults.put(ContainerKind.BARREL, toEdit(p.barrel()));
        defaults.put(ContainerKind.SHULKER, toEdit(p.shulker()));
        for (OtherLootProfile profile : p.otherProfiles()) {
            otherProfiles.add(new OtherProfileEdit(profile.blockId(), profile.items()));
        }
        // Copied so later changes to the payload's list cannot alter the preview.
        this.sharedOtherIds = List.copyOf(p.sharedOtherIds());
        this.tab = ContainerKind.CHEST;

        this.all = buildEntries();
        this.filtered = all;
        Map<String, Integer> counts = new LinkedHashMap<>();
        // Counts entries per namespace. The LinkedHashMap keeps first-seen order, but modIds is
        // sorted below anyway.
        for (Entry e : all) counts.merge(e.namespace(), 1, Integer::sum);
        this.modCounts = counts;
        List<String> ids = new ArrayList<>(counts.keySet());
        // Orders minecraft first, then by descending item count, then by name. Example: minecraft
        // 1300, a 40, b 40, c 90 gives minecraft, c, a, b.
        ids.sort(Comparator.comparing((String id) -> !id.equals("minecraft"))
                .thenComparing(id -> -counts.get(id))
                .thenComparing(id -> id));
        this.modIds = ids;
    }

    /**
     * Wraps each LootItem in an EditItem, resolving its registry id and display name.
     */
    private static List<EditItem> toEdit(List<LootItem> in) {
        List<EditItem> out = new ArrayList<>();
        for (LootItem li : in) out.add(new EditItem(li));
        return out;
    }

    /**
     * Lists every registered item except air. Items whose key lookup throws or returns null are
     * skipped, and broken stacks or names fall back through safeStack and safeName.
     */
    private static List<Entry> buildEntries() {
        List<Entry> list = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            ResourceLocation key;
            try {
                key = BuiltInRegistries.ITEM.getKey(item);
            } catch (RuntimeException e) {
                continue;
            }
            if (key == null) continue;
            ItemStack stack = safeStack(item);
            String name = safeName(item, stack, key);
            list.add(new Entry(key.toString(), key.getNamespace(), stack, name, name.toLowerCase(Locale.ROOT), false));
        }
        // The catalogue is sorted minecraft first, then by namespace alphabetically, then by
        // lower-case name. This differs from the modIds order.
        list.sort(Comparator
                .comparing((Entry e) -> !e.namespace().equals("minecraft"))
                .thenComparing(Entry::namespace)
                .thenComparing(Entry::nameLower));
        return list;
    }

    /**
     * Builds an entry from a real inventory stack. It keeps a count-1 copy with all of its data
     * and sets preserveStack, so adding it stores the serialized stack. It returns null for an
     * empty stack, air, or an unkeyed item.
     */
    private static Entry entryFromStack(ItemStack stack) {
        if (stack.isEmpty()) return null;
        Item item = stack.getItem();
        if (item == Items.AIR) return null;
        ResourceLocation key;
        try {
            key = BuiltInRegistries.ITEM.getKey(item);
        } catch (RuntimeException e) {
            return null;
        }
        if (key == null) return null;
        String name = safeName(item, stack, key);
        return new Entry(key.toString(), key.getNamespace(), stack.copyWithCount(1), name, name.toLowerCase(Locale.ROOT), true);
    }

    /**
     * Falls back to a barrier stack if constructing the item's stack throws.
     */
    private static ItemStack safeStack(Item item) {
        try {
            return new ItemStack(item);
        } catch (RuntimeException e) {
            return new ItemStack(Items.BARRIER);
        }
    }

    /**
     * Tries three name sources in turn: the stack's hover name, then the translated description
     * id, then the bare key path.
     */
    private static String safeName(Item item, ItemStack stack, ResourceLocation key) {
        try {
            return stack.getHoverName().getString();
        } catch (RuntimeException e) {
            try {
                return Component.translatable(item.getDescriptionId()).getString();
            } catch (RuntimeException e2) {
                return key.getPath();
            }
        }
    }

    /**
     * If item rendering throws, a dark red 16x16 square is drawn in its place so one broken item
     * does not abort the frame.
     */
    private void safeRenderItem(GuiGraphics g, ItemStack stack, int x, int y) {
        try {
            g.renderItem(stack, x, y);
        } catch (RuntimeException e) {
            g.fill(x, y, x + 16, y + 16, 0xFF553333);
        }
    }

    /**
     * Returns the live list for the active tab, so adding or removing through it changes the data
     * that will be saved.
     */
    private List<EditItem> currentList() {
        if (tab == ContainerKind.OTHER && otherIndex >= 0 && otherIndex < otherProfiles.size()) {
            return otherProfiles.get(otherIndex).items;
        }
        return defaults.get(tab);
    }

    @Override
    protected void init() {
        leftX = MARGIN;
        // Gives the left table 62% of the width left after three margins. Example at width 854:
        // leftW = 824 * 0.62 = 510, rightX = 530, rightW = 314.
        leftW = (int) ((width - MARGIN * 3) * 0.62);
        rightX = leftX + leftW + MARGIN;
        rightW = width - MARGIN - rightX;
        panelTop = 82;
        panelBottom = height - 40;

        // вкладки
        int tx = MARGIN;
        // Preset tabs are 92 px wide and spaced every 96 px. The active one is tinted yellow.
        for (ContainerKind k : List.of(ContainerKind.CHEST, ContainerKind.BARREL, ContainerKind.SHULKER)) {
            Component label = Component.translatable("screen.lootrefill.tab." + k.name().toLowerCase(Locale.ROOT));
            if (k == tab) label = label.copy().withStyle(ChatFormatting.YELLOW);
            Button b = Button.builder(label, btn -> setTab(k)).bounds(tx, 24, 92, 18).build();
            addRenderableWidget(b);
            tx += 96;
        }
        addRenderableWidget(Button.builder(Component.literal("+"), b -> addOtherProfile()).bounds(tx, 24, 22, 18).build());
        tx += 26;
        // Extra profile tabs show the id cut to 90 px. The loop stops once tx passes width - 110,
        // so later profiles get no button but are still kept and saved.
        for (int i = 0; i < otherProfiles.size(); i++) {
            final int index = i;
            String id = otherProfiles.get(i).blockId;
            Component label = Component.literal(font.plainSubstrByWidth(id, 90));
            if (tab == ContainerKind.OTHER && otherIndex == i) {
                label = label.copy().withStyle(ChatFormatting.YELLOW);
            }
            addRenderableWidget(Button.builder(label, b -> setOtherProfile(index)).bounds(tx, 24, 96, 18).build());
            tx += 100;
            if (tx > width - 110) break;
        }
        // The container id field and its remove button appear only while a valid extra profile is
        // the active tab.
        if (tab == ContainerKind.OTHER && otherIndex >= 0 && otherIndex < otherProfiles.size()) {
            otherIdBox = new EditBox(font, MARGIN, 50, Math.min(260, leftW), 16, Component.translatable("screen.lootrefill.container_id"));
            otherIdBox.setMaxLength(128);
            otherIdBox.setValue(otherProfiles.get(otherIndex).blockId);
            otherIdBox.setHint(Component.translatable("screen.lootrefill.container_id_hint"));
            // Stores the trimmed text into the active profile on each edit. Tab labels pick up the
            // new id only on the next widget rebuild.
            otherIdBox.setResponder(s -> otherProfiles.get(otherIndex).blockId = s.trim());
            addRenderableWidget(otherIdBox);
            addRenderableWidget(Button.builder(Component.literal("x"), b -> removeOtherProfile())
                    .bounds(MARGIN + Math.min(260, leftW) + 4, 50, 20, 16).build());
        }

        // правая колонка: переключение модов + строка поиска
        int modRowY = panelTop - 34;
        addRenderableWidget(Button.builder(Component.literal("<"), b -> cycleMod(-1))
                .bounds(rightX, modRowY, 18, 14).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> cycleMod(1))
                .bounds(rightX + rightW - 18, modRowY, 18, 14).build());
        searchBox = new EditBox(font, rightX, panelTop - 16, rightW, 14,
                Component.translatable("screen.lootrefill.search"));
        searchBox.setHint(Component.translatable("screen.lootrefill.search_hint"));
        searchBox.setMaxLength(64);
        // The value is restored before the responder is attached, so the restore does not fire it.
        // applyFilter is therefore called explicitly after the box is added, and that call also
        // resets the right scroll on each rebuild.
        searchBox.setValue(searchText);
        searchBox.setResponder(s -> {
            searchText = s;
            applyFilter();
        });
        addRenderableWidget(searchBox);
        applyFilter();

        // нижние кнопки: раскладка по доступной ширине, чтобы на маленьком окне не вылезали за границы.
        List<Button> bottom = new ArrayList<>();
        bottom.add(Button.builder(Component.translatable("screen.lootrefill.save"), b -> save())
                .bounds(0, 0, 100, 20).build());
        bottom.add(Button.builder(Component.translatable("screen.lootrefill.settings"), b -> openSettings())
                .bounds(0, 0, 100, 20).build());
        bottom.add(Button.builder(Component.translatable("screen.lootrefill.cancel"), b -> onClose())
                .bounds(0, 0, 100, 20).build());

        int gap = 6;
        int sharedW = 170;
        int importW = 170;
        // The centre area takes what the two right-hand buttons leave, and is never less than 260
        // px. Example at width 480: 128 is raised to 260, each button is 82 px, the row is 258 px,
        // and it starts at x = 11. At width 900: 548 px, buttons capped at 100, starting at x =
        // 128.
        int bottomAreaW = Math.max(260, width - 20 - sharedW - importW - gap * 2);
        int buttonW = Math.min(100, Math.max(72, (bottomAreaW - gap * (bottom.size() - 1)) / bottom.size()));
        int total = bottom.size() * buttonW + gap * (bottom.size() - 1);
        int x = MARGIN + Math.max(0, (bottomAreaW - total) / 2);
        for (Button b : bottom) {
            b.setPosition(x, height - 26);
            b.setWidth(buttonW);
            addRenderableWidget(b);
            x += buttonW + gap;
        }

        // дополнительные кнопки у правого края, чтобы не перекрывать центральный ряд.
        int sharedX = width - MARGIN - sharedW - importW - gap;
        Button sharedButton = Button.builder(Component.translatable("screen.lootrefill.save_shared"), b -> saveShared())
                .bounds(sharedX, height - 26, sharedW, 20).build();
        addRenderableWidget(sharedButton);

        // Import sends only the IMPORT_SHARED request and closes. It does not send the edited
        // profiles first.
        Button importButton = Button.builder(Component.translatable("screen.lootrefill.import_shared"), b -> sendAndClose(SaveProfilePayload.IMPORT_SHARED))
                .bounds(width - MARGIN - importW, height - 26, importW, 20).build();
        addRenderableWidget(importButton);

        // Row boxes are not registered as widgets. This screen positions, renders and routes input
        // to them itself.
        rebuildRows();
    }

    /**
     * Switching tabs clears selection and scroll. rebuildWidgets re-runs init, which rebuilds the
     * tab highlight and the rows for the new list.
     */
    private void setTab(ContainerKind kind) {
        tab = kind;
        otherIndex = -1;
        selectedRow = -1;
        selectedRows.clear();
        leftScroll = 0;
        rebuildWidgets();
    }

    private void setOtherProfile(int index) {
        tab = ContainerKind.OTHER;
        otherIndex = index;
        selectedRow = -1;
        selectedRows.clear();
        leftScroll = 0;
        rebuildWidgets();
    }

    /**
     * Appends a profile with a default id text and makes it the active tab at once.
     */
    private void addOtherProfile() {
        String id = "modid:block_id";
        otherProfiles.add(new OtherProfileEdit(id, List.of()));
        setOtherProfile(otherProfiles.size() - 1);
    }

    /**
     * Drops the active extra profile and returns to the chest tab.
     */
    private void removeOtherProfile() {
        if (otherIndex < 0 || otherIndex >= otherProfiles.size()) return;
        otherProfiles.remove(otherIndex);
        tab = ContainerKind.CHEST;
        otherIndex = -1;
        selectedRow = -1;
        selectedRows.clear();
        rebuildWidgets();
    }

    /**
     * Recreates every row from the current list. Boxes are seeded from the item values, so no
     * edits are lost. Selection is then trimmed to valid indices; with no rows, selectedRow
     * becomes -1.
     */
    private void rebuildRows() {
        rows.clear();
        for (EditItem it : currentList()) rows.add(createRow(it));
        selectedRow = Math.min(selectedRow, rows.size() - 1);
        selectedRows.removeIf(i -> i < 0 || i >= rows.size());
    }

    private Row createRow(EditItem it) {
        return new Row(it,
                numberBox(3, it.chance, v -> it.chance = v),
                numberBox(4, it.min, v -> it.min = v),
                numberBox(4, it.max, v -> it.max = v),
                tagBox(it));
    }

    /**
     * The digit-only filter means the text is empty or all digits. maxLen 3 or 4 keeps values at
     * or under 999 or 9999 before toLootItem clamps them.
     */
    private EditBox numberBox(int maxLen, int value, IntConsumer onChange) {
        EditBox b = new EditBox(font, 0, 0, BOX_W, 16, Component.empty());
        b.setMaxLength(maxLen);
        b.setFilter(s -> s.matches("\\d*"));
        b.setValue(String.valueOf(value));
        b.setResponder(s -> {
            // Clearing a box leaves the item's previous value in place. Emptying "50" keeps chance
            // 50 until new digits are typed.
            if (s.isEmpty()) return;
            try {
                onChange.accept(Integer.parseInt(s));
            } catch (NumberFormatException ignored) {
            }
        });
        b.visible = false;
        return b;
    }

    /**
     * The tag text is stored raw on each edit, with no trimming.
     */
    private EditBox tagBox(EditItem it) {
        EditBox b = new EditBox(font, 0, 0, TAG_BOX_W, 16, Component.translatable("screen.lootrefill.col_id"));
        b.setMaxLength(64);
        b.setValue(it.tag == null ? "" : it.tag);
        b.setHint(Component.translatable("screen.lootrefill.id_hint"));
        b.setResponder(s -> it.tag = s);
        b.visible = false;
        return b;
    }

    /**
     * Steps through size + 1 positions, where -1 means all mods. With three mods: -1 +1 gives
     * floorMod(1,4) - 1 = 0, 2 +1 gives -1, and -1 -1 gives 2.
     */
    private void cycleMod(int delta) {
        int size = modIds.size();
        if (size == 0) return;
        modFilterIndex = Math.floorMod(modFilterIndex + delta + 1, size + 1) - 1;
        applyFilter();
    }

    private Component modFilterLabel() {
        if (modFilterIndex < 0) return Component.translatable("screen.lootrefill.mod_all", all.size());
        String id = modIds.get(modFilterIndex);
        return Component.literal(id + " (" + modCounts.get(id) + ")");
    }

    /** Поиск: поддержка "@ns" (только мод), "@ns term" (мод + строка), иначе строка по имени/id. */
    private void applyFilter() {
        // Example: "@min dia" gives mod "min" and term "dia". An entry then needs a namespace
        // starting with "min" and "dia" in its lower-case name or id. The cycle filter, if set,
        // must also match exactly.
        String term = searchText.trim().toLowerCase(Locale.ROOT);
        String mod = null;
        if (term.startsWith("@")) {
            int sp = term.indexOf(' ');
            mod = sp < 0 ? term.substring(1) : term.substring(1, sp);
            term = sp < 0 ? "" : term.substring(sp + 1).trim();
        }
        String cycleMod = modFilterIndex >= 0 ? modIds.get(modFilterIndex) : null;
        List<Entry> out = new ArrayList<>();
        for (Entry e : all) {
            if (cycleMod != null && !e.namespace().equals(cycleMod)) continue;
            if (mod != null && !e.namespace().startsWith(mod)) continue;
            if (!term.isEmpty() && !e.nameLower().contains(term) && !e.id().contains(term)) continue;
            out.add(e);
        }
        filtered = out;
        // Resets the right list to the top, since old offsets may exceed the new list.
        rightScroll = 0;
    }

    /**
     * Appends to the live list and adds one row directly instead of rebuilding widgets. The new
     * row becomes the only selection.
     */
    private void addItem(Entry e) {
        List<EditItem> list = currentList();
        // Only inventory entries carry serialized stack data. Catalogue entries add a bare id.
        EditItem it = new EditItem(e, e.preserveStack() ? serializeStack(e.stack()) : "");
        list.add(it);
        rows.add(createRow(it));
        selectedRow = rows.size() - 1;
        selectedRows.clear();
        selectedRows.add(selectedRow);
        // A huge offset is clamped in drawLeft to the largest valid scroll, which brings the last
        // row into view.
        leftScroll = Integer.MAX_VALUE / 2; // прокрутить к добавленному
        status = Component.translatable("screen.lootrefill.added", e.name());
    }

    /**
     * Saves a count-1 copy with the level's registry access and keeps its text form. It returns ""
     * with no level, for an empty stack, or if saving throws.
     */
    private String serializeStack(ItemStack stack) {
        if (minecraft == null || minecraft.level == null || stack.isEmpty()) return "";
        try {
            return stack.copyWithCount(1).save(minecraft.level.registryAccess()).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The index is read before removal so the selection can be shifted. EditItem does not override
     * equals, so the item is removed by identity.
     */
    private void removeRow(Row row) {
        int removedIndex = rows.indexOf(row);
        currentList().remove(row.item);
        rows.remove(row);
        shiftSelectionAfterRemove(removedIndex);
    }

    /**
     * Drops the removed index and shifts higher ones down. Example: {1, 3, 5} with row 3 removed
     * becomes {1, 4}, and the anchor becomes the lowest left, 1.
     */
    private void shiftSelectionAfterRemove(int removedIndex) {
        Set<Integer> shifted = new TreeSet<>();
        for (int index : selectedRows) {
            if (index == removedIndex) continue;
            shifted.add(index > removedIndex ? index - 1 : index);
        }
        selectedRows.clear();
        selectedRows.addAll(shifted);
        selectedRow = selectedRows.isEmpty() ? -1 : selectedRows.iterator().next();
    }

    private static List<LootItem> toLoot(List<EditItem> list) {
        List<LootItem> out = new ArrayList<>();
        for (EditItem it : list) out.add(it.toLootItem());
        return out;
    }

    /**
     * Sends every profile, then closes.
     */
    private void save() {
        sendAllProfiles();
        onClose();
    }

    /**
     * SAVE_SHARED goes after the per-profile payloads, as the comment below notes.
     */
    private void saveShared() {
        sendAllProfiles();
        // All profiles are sent before the extra SAVE_SHARED request.
        PacketDistributor.sendToServer(new SaveProfilePayload(SaveProfilePayload.SAVE_SHARED, -1, List.of()));
        onClose();
    }

    /**
     * Sends one SAVE_DEFAULTS payload per preset, using the kind's ordinal as the index, then all
     * extra profiles in one payload. That payload is sent even when the list is empty.
     */
    private void sendAllProfiles() {
        for (ContainerKind k : List.of(ContainerKind.CHEST, ContainerKind.BARREL, ContainerKind.SHULKER)) {
            PacketDistributor.sendToServer(new SaveProfilePayload(SaveProfilePayload.SAVE_DEFAULTS, k.ordinal(), toLoot(defaults.get(k))));
        }
        List<OtherLootProfile> profiles = new ArrayList<>();
        for (OtherProfileEdit profile : otherProfiles) {
            // Profiles whose trimmed id fails to parse are left out of the payload without notice.
            ResourceLocation id = ResourceLocation.tryParse(profile.blockId.trim());
            if (id != null) profiles.add(new OtherLootProfile(id.toString(), toLoot(profile.items)));
        }
        PacketDistributor.sendToServer(new SaveOtherProfilesPayload(profiles));
    }

    private void sendAndClose(int action) {
        // Only SAVE_SHARED and IMPORT_SHARED are forwarded. Any other value just closes the screen.
        if (action == SaveProfilePayload.SAVE_SHARED || action == SaveProfilePayload.IMPORT_SHARED) {
            PacketDistributor.sendToServer(new SaveProfilePayload(action, -1, List.of()));
        }
        onClose();
    }

    /**
     * Opens the settings screen with this screen passed in, and only when
     * LootRefillClient.container is set. Otherwise the click does nothing.
     */
    private void openSettings() {
        if (LootRefillClient.container != null) {
            minecraft.setScreen(new LootRefillSettingsScreen(this));
        }
    }

    /**
     * Returning false keeps a single-player world running behind the editor.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // --- геометрия строк ---
    private int removeX() {
        // The remove button sits 14 px wide, left of a 6 px scrollbar and a 2 px gap. At leftX 10
        // and leftW 510, removeX is 498, max 450, min 402, chance 354 and tag 254.
        return leftX + leftW - 6 - 2 - 14;
    }

    private int maxX() {
        return removeX() - 4 - BOX_W;
    }

    private int minX() {
        return maxX() - 4 - BOX_W;
    }

    private int chanceX() {
        return minX() - 4 - BOX_W;
    }

    private int tagX() {
        return chanceX() - 4 - TAG_BOX_W;
    }

    private int rightListTop() {
        // The right list starts below the reserved inventory area.
        return panelTop + INV_AREA_H;
    }

    private int inventoryGridX() {
        // Centres the 162 px wide grid, and left-aligns it if the column is narrower.
        return rightX + Math.max(0, (rightW - INV_COLS * INV_SLOT) / 2);
    }

    private int inventoryGridY() {
        return panelTop + 16;
    }

    private boolean inLeft(double mx, double my) {
        // Half-open bounds, so the bottom and right edges belong to neither panel.
        return mx >= leftX && mx < leftX + leftW && my >= panelTop && my < panelBottom;
    }

    private boolean inRightList(double mx, double my) {
        return mx >= rightX && mx < rightX + rightW && my >= rightListTop() && my < panelBottom;
    }

    // --- рендер ---
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        lastPartial = partialTick;
        // Draws the background and the registered widgets. Panels, rows and tooltips are drawn
        // over them afterwards.
        super.render(g, mouseX, mouseY, partialTick); // фон
        g.drawString(font, title, MARGIN, 8, 0xFFFFFF);
        if (!sharedOtherIds.isEmpty()) {
            g.drawString(font, Component.translatable("screen.lootrefill.shared_profiles", sharedProfilesPreview()),
                    MARGIN, 44, 0x808080);
        }

        // Both panels add to one tooltip list, which is drawn last so it sits above everything.
        List<Component> tooltip = new ArrayList<>();
        drawLeft(g, mouseX, mouseY, tooltip);
        drawRight(g, mouseX, mouseY, tooltip);

        // статус
        g.drawString(font, status, MARGIN, panelBottom + 5, 0xAAAAAA);

        // поднятый предмет под курсором
        if (dragEntry != null) {
            // Lifting z by 400 draws the dragged icon and name above the items already rendered.
            g.pose().pushPose();
            g.pose().translate(0, 0, 400);
            safeRenderItem(g, dragEntry.stack(), mouseX - 8, mouseY - 8);
            g.drawString(font, dragEntry.name(), mouseX + 10, mouseY - 4, 0xFFFFFF);
            g.pose().popPose();
        } else if (!tooltip.isEmpty()) {
            g.renderComponentTooltip(font, tooltip, mouseX, mouseY);
        }
    }

    private String sharedProfilesPreview() {
        // Shows at most three ids. Five ids a, b, c, d, e give "a, b, c +2".
        int max = Math.min(3, sharedOtherIds.size());
        String text = String.join(", ", sharedOtherIds.subList(0, max));
        if (sharedOtherIds.size() > max) text += " +" + (sharedOtherIds.size() - max);
        return text;
    }

    private void drawLeft(GuiGraphics g, int mx, int my, List<Component> tooltip) {
        int visibleH = panelBottom - panelTop;
        g.fill(leftX, panelTop, leftX + leftW, panelBottom, 0x99000000);
        boolean dropHover = dragEntry != null && inLeft(mx, my);
        // Outline is green while dragging over the table, yellow while dragging elsewhere, and
        // grey otherwise.
        int outline = dropHover ? 0xFF55FF55 : (dragEntry != null ? 0xFFCCCC55 : 0xFF666666);
        g.renderOutline(leftX - 1, panelTop - 1, leftW + 2, visibleH + 2, outline);

        // заголовки колонок
        g.drawString(font, Component.translatable("screen.lootrefill.col_item"), leftX + 24, panelTop - 12, 0xA0A0A0);
        g.drawCenteredString(font, Component.translatable("screen.lootrefill.col_id"), tagX() + TAG_BOX_W / 2, panelTop - 12, 0xA0A0A0);
        g.drawCenteredString(font, Component.translatable("screen.lootrefill.col_chance"), chanceX() + BOX_W / 2, panelTop - 12, 0xA0A0A0);
        g.drawCenteredString(font, Component.translatable("screen.lootrefill.col_min"), minX() + BOX_W / 2, panelTop - 12, 0xA0A0A0);
        g.drawCenteredString(font, Component.translatable("screen.lootrefill.col_max"), maxX() + BOX_W / 2, panelTop - 12, 0xA0A0A0);

        int contentH = rows.size() * ROW_H;
        // This is where leftScroll is clamped. Example: 10 rows (240 px) in 200 px allows 0..40,
        // and the huge value set by addItem becomes 40.
        leftScroll = Math.max(0, Math.min(leftScroll, Math.max(0, contentH - visibleH)));
        g.enableScissor(leftX, panelTop, leftX + leftW, panelBottom);
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            int y = panelTop + i * ROW_H - leftScroll;
            // Rows outside the panel are hidden and unfocused. mouseClicked uses this visibility
            // to skip them.
            boolean visible = y + ROW_H > panelTop && y < panelBottom;
            r.setVisible(visible);
            if (!visible) continue;

            // Highlight and stripes stop 8 px short of the right edge, leaving room for the
            // scrollbar.
            if (selectedRows.contains(i)) g.fill(leftX, y, leftX + leftW - 8, y + ROW_H, 0x6655AAFF);
            else if (i % 2 == 0) g.fill(leftX, y, leftX + leftW - 8, y + ROW_H, 0x22FFFFFF);
            safeRenderItem(g, r.item.stack, leftX + 4, y + 4);
            int nameW = tagX() - (leftX + 24) - 4;
            g.drawString(font, font.plainSubstrByWidth(r.item.name, nameW),
                    leftX + 24, y + 8, r.item.missing ? 0xFF5555 : 0xFFFFFF);

            // The item tooltip shows only over the icon and name area, not over the edit boxes.
            if (inLeft(mx, my) && mx >= leftX + 2 && mx < tagX() - 2 && my >= y && my < y + ROW_H) {
                tooltip.add(Component.literal(r.item.name));
                tooltip.add(Component.literal(r.item.id).withStyle(ChatFormatting.DARK_GRAY));
                if (r.item.missing) tooltip.add(Component.translatable("screen.lootrefill.missing").withStyle(ChatFormatting.RED));
            }

            // Boxes are moved every frame because scrolling shifts rows. Click hit-testing relies
            // on the positions from the last frame.
            r.tag.setPosition(tagX(), y + 4);
            r.chance.setPosition(chanceX(), y + 4);
            r.min.setPosition(minX(), y + 4);
            r.max.setPosition(maxX(), y + 4);
            for (EditBox b : r.boxes()) b.render(g, mx, my, lastPartial);

            boolean hov = inLeft(mx, my) && mx >= removeX() && mx < removeX() + 14 && my >= y + 4 && my < y + 20;
            g.fill(removeX(), y + 4, removeX() + 14, y + 20, hov ? 0xFFCC4444 : 0xFF773333);
            g.drawCenteredString(font, "x", removeX() + 7, y + 8, 0xFFFFFF);
        }
        g.disableScissor();

        if (rows.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("screen.lootrefill.drop_hint"),
                    leftX + leftW / 2, panelTop + visibleH / 2 - 4, 0x888888);
        }
        // Uses the overload whose track spans the whole left panel.
        drawScrollbar(g, leftX + leftW - 6, contentH, visibleH, leftScroll);
    }

    private void drawRight(GuiGraphics g, int mx, int my, List<Component> tooltip) {
        int listTop = rightListTop();
        int visibleH = panelBottom - listTop;

        // текущий фильтр по моду в строке над поиском
        g.drawCenteredString(font, modFilterLabel(), rightX + rightW / 2, panelTop - 34 + 3, 0xFFFFFF);

        g.fill(rightX, panelTop, rightX + rightW, panelBottom, 0x99000000);
        g.renderOutline(rightX - 1, panelTop - 1, rightW + 2, panelBottom - panelTop + 2, 0xFF666666);

        drawInventory(g, mx, my, tooltip);
        g.fill(rightX + 2, listTop - 5, rightX + rightW - 8, listTop - 4, 0x55FFFFFF);

        // Only rows that can be seen are drawn. Example: scroll 100 and height 200 give first 5
        // and last (300 / 18) + 2 = 18, so rows 5 to 17. The + 2 covers partly visible rows.
        int contentH = filtered.size() * LIST_ROW_H;
        rightScroll = Math.max(0, Math.min(rightScroll, Math.max(0, contentH - visibleH)));
        int first = Math.max(0, rightScroll / LIST_ROW_H);
        int last = Math.min(filtered.size(), (rightScroll + visibleH) / LIST_ROW_H + 2);
        g.enableScissor(rightX, listTop, rightX + rightW, panelBottom);
        for (int i = first; i < last; i++) {
            Entry e = filtered.get(i);
            int y = listTop + i * LIST_ROW_H - rightScroll;
            boolean hover = inRightList(mx, my) && my >= y && my < y + LIST_ROW_H;
            if (hover) g.fill(rightX, y, rightX + rightW - 8, y + LIST_ROW_H, 0x44FFFFFF);
            safeRenderItem(g, e.stack(), rightX + 2, y + 1);
            g.drawString(font, font.plainSubstrByWidth(e.name(), rightW - 8 - 24), rightX + 22, y + 5, 0xFFFFFF);
            if (hover && dragEntry == null) {
                tooltip.add(Component.literal(e.name()));
                tooltip.add(Component.literal(e.id()).withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.translatable("screen.lootrefill.drag_hint").withStyle(ChatFormatting.GRAY));
            }
        }
        g.disableScissor();

        if (filtered.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("screen.lootrefill.no_results"),
                    rightX + rightW / 2, listTop + visibleH / 2 - 4, 0x888888);
        }
        drawScrollbar(g, rightX + rightW - 6, listTop, panelBottom, contentH, visibleH, rightScroll);
    }

    private void drawInventory(GuiGraphics g, int mx, int my, List<Component> tooltip) {
        g.drawString(font, Component.translatable("screen.lootrefill.inventory"),
                rightX + 4, panelTop + 4, 0xA0A0A0);
        int gx = inventoryGridX();
        int gy = inventoryGridY();
        // Slot i shows entry i of the player's main inventory list, so the first grid row is the
        // hotbar.
        for (int i = 0; i < INV_COLS * INV_ROWS; i++) {
            int x = gx + (i % INV_COLS) * INV_SLOT;
            int y = gy + (i / INV_COLS) * INV_SLOT;
            boolean hover = mx >= x && mx < x + INV_SLOT && my >= y && my < y + INV_SLOT;
            g.fill(x, y, x + INV_SLOT - 1, y + INV_SLOT - 1, hover ? 0x66FFFFFF : 0x33FFFFFF);
            g.renderOutline(x, y, INV_SLOT - 1, INV_SLOT - 1, 0xFF555555);
            ItemStack stack = inventoryStack(i);
            if (stack.isEmpty()) continue;
            safeRenderItem(g, stack, x + 1, y + 1);
            // The tooltip is built through entryFromStack, and is skipped for stacks that yield no
            // entry.
            if (hover && dragEntry == null) {
                Entry e = entryFromStack(stack);
                if (e != null) {
                    tooltip.add(Component.literal(e.name()));
                    tooltip.add(Component.literal(e.id()).withStyle(ChatFormatting.DARK_GRAY));
                    tooltip.add(Component.translatable("screen.lootrefill.inventory_hint").withStyle(ChatFormatting.GRAY));
                }
            }
        }
    }

    private void drawScrollbar(GuiGraphics g, int x, int contentH, int visibleH, int scroll) {
        // Shortcut for a track spanning the full panel height.
        drawScrollbar(g, x, panelTop, panelBottom, contentH, visibleH, scroll);
    }

    private void drawScrollbar(GuiGraphics g, int x, int top, int bottom, int contentH, int visibleH, int scroll) {
        // No bar is drawn when everything fits.
        if (contentH <= visibleH) return;
        g.fill(x, top, x + 5, bottom, 0x55000000);
        // The thumb scales with the visible share, at least 16 px. Example: content 480 and height
        // 200 give a thumb of 83 and max scroll 280. Scroll 140 puts it 140 * 117 / 280 = 58 px
        // down; the multiply is done in long.
        int thumbH = Math.max(16, visibleH * visibleH / contentH);
        int maxScroll = contentH - visibleH;
        int thumbY = top + (int) ((long) scroll * (visibleH - thumbH) / maxScroll);
        g.fill(x, thumbY, x + 5, thumbY + thumbH, 0xFFAAAAAA);
    }

    private Entry entryAt(double my) {
        // Maps a y position to a filtered index. Example: 40 px below the list top with no scroll
        // gives index 2. Callers check inRightList first.
        int idx = (int) ((my - rightListTop() + rightScroll) / LIST_ROW_H);
        return idx >= 0 && idx < filtered.size() ? filtered.get(idx) : null;
    }

    private ItemStack inventoryStack(int slot) {
        // Returns EMPTY when no player exists or the slot is outside the inventory list.
        if (minecraft == null || minecraft.player == null) return ItemStack.EMPTY;
        List<ItemStack> items = minecraft.player.getInventory().items;
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    private Entry inventoryEntryAt(double mx, double my) {
        int gx = inventoryGridX();
        int gy = inventoryGridY();
        // Returns null outside the 9x4 grid or over an empty slot.
        if (mx < gx || my < gy || mx >= gx + INV_COLS * INV_SLOT || my >= gy + INV_ROWS * INV_SLOT) return null;
        int col = (int) ((mx - gx) / INV_SLOT);
        int row = (int) ((my - gy) / INV_SLOT);
        return entryFromStack(inventoryStack(row * INV_COLS + col));
    }

    private void unfocusRows() {
        for (Row r : rows) r.unfocus();
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Clicks are routed in order: inventory grid, right list, left table, then the screen's
        // widgets. Shift-click adds at once; a plain click starts a drag.
        if (button == 0) {
            Entry inv = inventoryEntryAt(mx, my);
            if (inv != null) {
                unfocusRows();
                if (hasShiftDown()) addItem(inv);
                else dragEntry = inv;
                return true;
            }
        }
        if (button == 0 && inRightList(mx, my)) {
            Entry e = entryAt(my);
            if (e != null) {
                unfocusRows();
                if (hasShiftDown()) addItem(e); // быстрое добавление последним
                else dragEntry = e;             // drag-n-drop
                return true;
            }
        }
        if (inLeft(mx, my)) {
            setFocused(null); // a click in the table takes the focus from the search and container id boxes
            // The remove button wins and returns at once. A click elsewhere in a row updates the
            // selection and still falls through to the boxes.
            for (int i = 0; i < rows.size(); i++) {
                Row r = rows.get(i);
                int y = panelTop + i * ROW_H - leftScroll;
                if (button == 0 && mx >= removeX() && mx < removeX() + 14 && my >= y + 4 && my < y + 20) {
                    removeRow(r);
                    return true;
                }
                if (button == 0 && my >= y && my < y + ROW_H && mx >= leftX && mx < leftX + leftW - 8) {
                    selectRow(i);
                }
            }
            // Every visible row's boxes get the click. The last one that accepts it becomes the
            // single focused box.
            boolean handled = false;
            EditBox clicked = null;
            for (Row r : rows) {
                if (!r.chance.visible) continue;
                for (EditBox b : r.boxes()) {
                    if (b.mouseClicked(mx, my, button)) {
                        clicked = b;
                        handled = true;
                    }
                }
            }
            if (handled) {
                // Focus is set on all boxes here because Screen's own focus tracking does not see
                // the row boxes.
                for (Row r : rows) for (EditBox b : r.boxes()) b.setFocused(b == clicked);
                return true;
            }
        } else {
            // A click outside the table unfocuses every row box, so typing goes to the search or
            // id field instead.
            unfocusRows();
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // A drag is dropped into the table only on release inside the left panel. Releasing
        // anywhere else just cancels it.
        if (button == 0 && dragEntry != null) {
            if (inLeft(mx, my)) addItem(dragEntry);
            dragEntry = null;
            return true;
        }
        return super.mouseReleased(mx, my, button);
    }

    /** Колесо прокручивает список под курсором; вне списков обрабатывается экраном. */
    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        if (inLeft(mx, my)) {
            // One wheel notch moves the table 14 px and the right list 36 px. Both are clamped in
            // the next draw.
            leftScroll -= (int) (scrollY * (ROW_H - 10));
            return true;
        }
        if (inRightList(mx, my)) {
            rightScroll -= (int) (scrollY * LIST_ROW_H * 2);
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // A focused row box gets the key first, then a focused search or container id box. Only
        // keys they don't consume reach the Ctrl+C / Ctrl+V row shortcuts below.
        for (Row r : rows) {
            if (r.anyFocused()) {
                for (EditBox b : r.boxes()) {
                    if (b.isFocused() && b.keyPressed(keyCode, scanCode, modifiers)) return true;
                }
            }
        }
        if (getFocused() instanceof EditBox box && box.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Ctrl+C and Ctrl+V are consumed even when nothing is selected or the clipboard is empty.
        if (Screen.hasControlDown() && keyCode == InputConstants.KEY_C) {
            copySelectedRows();
            return true;
        }
        if (Screen.hasControlDown() && keyCode == InputConstants.KEY_V) {
            pasteRows();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Shift builds a range from the anchor without moving it. Anchor 2 then shift-click 5 gives
     * {2, 3, 4, 5}. Ctrl toggles one row and moves the anchor to it while anything stays selected.
     * A plain click selects one row.
     */
    private void selectRow(int index) {
        if (index < 0 || index >= rows.size()) return;
        if (Screen.hasShiftDown() && selectedRow >= 0) {
            selectedRows.clear();
            int from = Math.min(selectedRow, index);
            int to = Math.max(selectedRow, index);
            for (int i = from; i <= to; i++) selectedRows.add(i);
        } else if (Screen.hasControlDown()) {
            if (!selectedRows.remove(index)) selectedRows.add(index);
            if (selectedRows.isEmpty()) selectedRow = -1;
            else selectedRow = index;
        } else {
            selectedRows.clear();
            selectedRows.add(index);
            selectedRow = index;
        }
    }

    /**
     * Rows are copied through toLootItem, so the clipboard holds clamped values, in ascending row
     * order.
     */
    private void copySelectedRows() {
        if (selectedRows.isEmpty()) return;
        List<LootItem> copied = new ArrayList<>();
        for (int index : selectedRows) {
            if (index >= 0 && index < rows.size()) copied.add(rows.get(index).item.toLootItem());
        }
        if (copied.isEmpty()) return;
        clipboard = List.copyOf(copied);
        status = Component.translatable("screen.lootrefill.copied", clipboard.size());
    }

    /**
     * Appends fresh rows built from the clipboard and selects exactly the pasted ones. Example: 4
     * rows plus 3 pasted selects {4, 5, 6} with anchor 6.
     */
    private void pasteRows() {
        if (clipboard.isEmpty()) return;
        List<EditItem> list = currentList();
        for (LootItem item : clipboard) {
            EditItem edit = new EditItem(item);
            list.add(edit);
            rows.add(createRow(edit));
        }
        selectedRow = rows.size() - 1;
        selectedRows.clear();
        for (int i = rows.size() - clipboard.size(); i < rows.size(); i++) selectedRows.add(i);
        leftScroll = Integer.MAX_VALUE / 2;
        status = Component.translatable("screen.lootrefill.pasted", clipboard.size());
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        for (Row r : rows) {
            for (EditBox b : r.boxes()) {
                if (b.isFocused() && b.charTyped(codePoint, modifiers)) return true;
            }
        }
        return super.charTyped(codePoint, modifiers);
    }
}
