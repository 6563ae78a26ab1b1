/*
 * Paged list of every material value, merging ids set by hand with derived ids, eight per page,
 * sorted by id. Clicking a row only marks its id as selected; Delete removes that id from both
 * maps, saves the config and redraws. Each page change and delete goes through refresh, which
 * clears and recreates all widgets from the current config.
 */
package com.dallerio.smithxpoverlay.client.screen;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.xp.RecipePreview;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MaterialRulesScreen extends Screen {
    private static final int PAGE_SIZE = 8;

    private final Screen parent;
    private int page;
    /**
     * Id chosen by clicking a row; null when nothing is selected, and cleared after a delete.
     */
    private String selected;
    private List<String> ids = List.of();

    public MaterialRulesScreen(Screen parent) {
        super(Component.translatable("screen.smithxpoverlay.rules_title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        refresh();
    }

    private void refresh() {
        clearWidgets();
        // Hand-set ids come first, then derived ids not already present, so an id stored in both
        // maps appears once.
        ids = new ArrayList<>(SmithXpConfig.get().materialValues.keySet());
        for (String id : SmithXpConfig.get().derivedMaterialValues.keySet()) {
            if (!ids.contains(id)) ids.add(id);
        }
        ids.sort(Comparator.naturalOrder());
        // The zero-based index of the last page. For example, 17 ids gives 16 / 8 = 2, so pages
        // 0 to 2. With no ids it is 0. The clamp keeps the page valid after a delete shortens the
        // list.
        int lastPage = Math.max(0, (ids.size() - 1) / PAGE_SIZE);
        page = Math.min(page, lastPage);
        // Rows start 42 pixels down, 24 apart, so the eighth ends at 42 + 7 * 24 + 20 = 230, above
        // the buttons at 242.
        int x = width / 2 - 155, start = page * PAGE_SIZE;

        for (int row = 0; row < PAGE_SIZE && start + row < ids.size(); row++) {
            String id = ids.get(start + row);
            // When an id is in both maps the hand-set value wins and the row is tagged [M];
            // otherwise it shows the derived value tagged [A].
            boolean manual = SmithXpConfig.get().materialValues.containsKey(id);
            double value = manual ? SmithXpConfig.get().materialValues.get(id) : SmithXpConfig.get().derivedMaterialValues.get(id);
            Component label = Component.literal((manual ? "[M] " : "[A] ") + id + "  =  " + RecipePreview.format(value) + " XP");
            addRenderableWidget(Button.builder(label, button -> selected = id)
                .bounds(x, 42 + row * 24, 310, 20).build());
        }

        addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            if (page > 0) {
                page--;
                refresh();
            }
        }).bounds(x, 242, 45, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.delete"), button -> deleteSelected())
            .bounds(x + 55, 242, 120, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
            .bounds(x + 185, 242, 80, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            if ((page + 1) * PAGE_SIZE < ids.size()) {
                page++;
                refresh();
            }
        }).bounds(x + 275, 242, 35, 20).build());
    }

    private void deleteSelected() {
        // Pressing Delete with no row selected does nothing.
        if (selected == null) return;
        SmithXpConfig.get().materialValues.remove(selected);
        // Removed from both maps, otherwise the id would reappear in the list under the other tag.
        SmithXpConfig.get().derivedMaterialValues.remove(selected);
        SmithXpConfig.save();
        selected = null;
        refresh();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 18, 0xFFFFFF);
        // Same round-up page count as the last-page clamp in refresh, at least 1, shown one-based.
        graphics.drawCenteredString(font, Component.translatable("screen.smithxpoverlay.page", page + 1,
            Math.max(1, (ids.size() + PAGE_SIZE - 1) / PAGE_SIZE)), width / 2, 270, 0xA0A0A0);
        if (selected != null) {
            graphics.drawCenteredString(font, Component.literal(selected), width / 2, 286, 0x80FF80);
        }
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
