/*
 * Full-screen picker over every registered item except air. The constructor builds one list sorted
 * by registry id, the search box narrows it by id or display name, and the grid shows one page of
 * 45 cells at a time. Clicking a cell hands its stack to the parent config screen through
 * selectItem and switches back; the back button and onClose also return to the parent, but without
 * a selection.
 */
package com.dallerio.smithxpoverlay.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemBrowserScreen extends Screen {
    /**
     * A page is 9 columns by 5 rows, 45 stacks; each cell is 24 pixels square with 22 filled,
     * leaving a 2-pixel gap.
     */
    private static final int COLUMNS = 9, ROWS = 5, PAGE_SIZE = COLUMNS * ROWS, CELL = 24;

    private final SmithXpConfigScreen parent;
    /**
     * Filled once in the constructor and not changed afterwards; each search recomputes
     * filteredItems from it.
     */
    private final List<ItemStack> allItems = new ArrayList<>();
    private List<ItemStack> filteredItems = List.of();
    private EditBox search;
    /**
     * Zero-based page into filteredItems, reset to 0 on every search so it cannot point past a
     * shorter result.
     */
    private int page;

    public ItemBrowserScreen(SmithXpConfigScreen parent) {
        super(Component.translatable("screen.smithxpoverlay.browser_title"));
        this.parent = parent;
        BuiltInRegistries.ITEM.stream()
            .filter(item -> item != Items.AIR)
            .map(ItemStack::new)
            .sorted(Comparator.comparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()))
            .forEach(allItems::add);
        this.filteredItems = List.copyOf(allItems);
    }

    @Override
    protected void init() {
        int center = width / 2;
        search = new EditBox(font, center - 155, 34, 310, 20, Component.translatable("screen.smithxpoverlay.search"));
        search.setHint(Component.translatable("screen.smithxpoverlay.search"));
        search.setResponder(this::filter);
        addRenderableWidget(search);
        // Buttons sit 12 pixels below the grid: 64 + 5 * 24 + 12 = 196.
        int y = gridTop() + ROWS * CELL + 12;
        addRenderableWidget(Button.builder(Component.literal("<"), button -> page = Math.max(0, page - 1))
            .bounds(center - 155, y, 45, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> onClose())
            .bounds(center - 70, y, 140, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            // Advances only when the next page has an item: with 50 matches page 0 can move to 1
            // (45 < 50), but page 1 cannot (90 >= 50).
            if ((page + 1) * PAGE_SIZE < filteredItems.size()) page++;
        }).bounds(center + 110, y, 45, 20).build());
        setInitialFocus(search);
    }

    private void filter(String text) {
        String query = text.toLowerCase(Locale.ROOT).trim();
        // An empty or all-space query restores the full list; otherwise an item matches when the
        // lower-cased query is a substring of its id or hover name.
        filteredItems = query.isEmpty() ? List.copyOf(allItems) : allItems.stream().filter(stack -> {
            String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().toLowerCase(Locale.ROOT);
            String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            return id.contains(query) || name.contains(query);
        }).toList();
        page = 0;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 14, 0xFFFFFF);
        int left = gridLeft(), top = gridTop(), start = page * PAGE_SIZE;
        ItemStack hovered = ItemStack.EMPTY;
        for (int i = 0; i < PAGE_SIZE && start + i < filteredItems.size(); i++) {
            int column = i % COLUMNS, row = i / COLUMNS;
            int x = left + column * CELL, y = top + row * CELL;
            boolean isHovered = mouseX >= x && mouseX < x + CELL && mouseY >= y && mouseY < y + CELL;
            graphics.fill(x, y, x + CELL - 2, y + CELL - 2, isHovered ? 0xA0606060 : 0xA0303030);
            ItemStack stack = filteredItems.get(start + i);
            graphics.renderItem(stack, x + 3, y + 3);
            if (isHovered) hovered = stack;
        }
        // Rounded up and at least 1, so an empty result shows page 1 of 1; 46 items give (46 + 44)
        // / 45 = 2.
        int pages = Math.max(1, (filteredItems.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        graphics.drawCenteredString(font, Component.translatable("screen.smithxpoverlay.browser_page",
                page + 1, pages, filteredItems.size()), width / 2, top + ROWS * CELL, 0xA0A0A0);
        // Drawn last so the tooltip sits above the grid and the page line.
        if (!hovered.isEmpty()) graphics.renderTooltip(font, hovered, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (button != 0) return false;
        // Map the click position to a grid cell on the current page
        int column = ((int) mouseX - gridLeft()) / CELL, row = ((int) mouseY - gridTop()) / CELL;
        if (mouseX < gridLeft() || mouseY < gridTop() || column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) return false;
        int index = page * PAGE_SIZE + row * COLUMNS + column;
        // Empty cells after the end of a partly filled last page are ignored.
        if (index < 0 || index >= filteredItems.size()) return false;
        // The parent is updated before it is shown again, and its init carries the new value box
        // text over.
        parent.selectItem(filteredItems.get(index));
        if (minecraft != null) minecraft.setScreen(parent);
        return true;
    }

    private int gridLeft() { return width / 2 - (COLUMNS * CELL / 2); }
    private int gridTop() { return 64; }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
