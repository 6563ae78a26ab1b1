/*
 * Main settings screen for the crafting XP rules. The upper half edits the XP value of one item,
 * picked from the main hand or the item browser, and stores it as a hand-set material value; the
 * lower half edits the four category multipliers, saved together. Every save writes into the
 * shared rules object from SmithXpConfig.get() and then calls save. It also opens the rules list
 * and previews recipe XP for the held item, reporting through one status line and up to eight
 * preview lines, without pausing the game.
 */
package com.dallerio.smithxpoverlay.client.screen;

import com.dallerio.smithxpoverlay.config.SmithXpConfig;
import com.dallerio.smithxpoverlay.xp.RecipePreview;
import com.dallerio.smithxpoverlay.xp.RecipeValueResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class SmithXpConfigScreen extends Screen {
    /**
     * Fields accept only digits with at most one dot or comma; their text is parsed only when a
     * save button is pressed.
     */
    private EditBox materialValue, armorMultiplier, weaponMultiplier, toolMultiplier, otherMultiplier;
    /**
     * Registry id as namespace:path; null until an item is selected, which makes Save Item report
     * no item.
     */
    private String selectedItemId;
    /**
     * Drawn in green under the buttons; an empty component draws nothing.
     */
    private Component status = Component.empty();
    /**
     * Written only by preview, which clears it first.
     */
    private List<Component> previewLines = new ArrayList<>();

    public SmithXpConfigScreen() { super(Component.translatable("screen.smithxpoverlay.title")); }

    @Override
    protected void init() {
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        int center = width / 2, x = center - 155;
        // Shows 0.0 until an item is selected, whether or not any value is stored. The widgets are
        // rebuilt each time the screen is shown again, so the selected item's value is carried over.
        materialValue = numericBox(x + 165, 72, 145, materialValue == null ? "0.0" : materialValue.getValue());
        // Refilled from the stored rules on every init, so unsaved multiplier edits are lost after
        // visiting another screen.
        armorMultiplier = numericBox(x + 165, 112, 145, format(rules.armorMultiplier));
        weaponMultiplier = numericBox(x + 165, 136, 145, format(rules.weaponMultiplier));
        toolMultiplier = numericBox(x + 165, 160, 145, format(rules.toolMultiplier));
        otherMultiplier = numericBox(x + 165, 184, 145, format(rules.otherMultiplier));

        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.read_hand"), button -> readHand())
            .bounds(x, 46, 150, 20).build());
        // The browser gets this screen and calls selectItem on it before switching back.
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.browse_items"), button -> minecraft.setScreen(new ItemBrowserScreen(this)))
            .bounds(x, 70, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.save_item"), button -> saveItem())
            .bounds(x, 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.save_all"), button -> saveAll())
            .bounds(center - 155, 220, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
            .bounds(center + 5, 220, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.preview"), button -> preview())
            .bounds(center - 155, 246, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.smithxpoverlay.rules"), button -> minecraft.setScreen(new MaterialRulesScreen(this)))
            .bounds(center + 5, 246, 150, 20).build());
    }

    private EditBox numericBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(font, x, y, width, 20, Component.empty());
        box.setValue(value);
        // The pattern allows at most one decimal separator, so "12,5" passes; a lone "." also
        // passes here but fails parse on save, and the empty string is allowed so the box can be
        // cleared.
        box.setFilter(text -> text.isEmpty() || text.matches("[0-9]*[\\.,]?[0-9]*"));
        addRenderableWidget(box);
        return box;
    }

    private void readHand() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player, nothing changes, not even the status.
        if (minecraft.player == null) return;
        status = Component.empty();
        ItemStack stack = minecraft.player.getMainHandItem();
        if (stack.isEmpty()) {
            status = Component.translatable("screen.smithxpoverlay.empty_hand");
            return;
        }
        selectItem(stack);
    }

    /**
     * Package-private so ItemBrowserScreen can call it. The value is looked up in order: hand-set,
     * then derived, then a fresh recipe resolution when a level is loaded, else 0.0. The box shows
     * one decimal, so 2.75 becomes "2.8", and saving without editing stores the rounded value.
     */
    void selectItem(ItemStack stack) {
        Minecraft minecraft = Minecraft.getInstance();
        status = Component.empty();
        selectedItemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        double value;
        // A hand-set value sets no status here; the fallback at the end supplies the plain
        // selected message.
        if (SmithXpConfig.get().materialValues.containsKey(selectedItemId)) {
            value = SmithXpConfig.get().materialValues.get(selectedItemId);
        } else if (SmithXpConfig.get().derivedMaterialValues.containsKey(selectedItemId)) {
            value = SmithXpConfig.get().derivedMaterialValues.get(selectedItemId);
            status = Component.translatable("screen.smithxpoverlay.selected_learned", stack.getHoverName(), selectedItemId);
        } else if (minecraft.level != null) {
            // No stored value: derive one from the item's recipe
            RecipeValueResolver resolver = RecipeValueResolver.get(minecraft.level.getRecipeManager(), minecraft.level.registryAccess());
            RecipeValueResolver.ResolvedValue resolved = resolver.resolve(stack);
            value = resolved.unitValue();
            // When resolve returns no recipe id the plain selected message is shown; otherwise the
            // message also names that recipe id.
            status = resolved.recipeId() == null
                ? Component.translatable("screen.smithxpoverlay.selected", stack.getHoverName(), selectedItemId)
                : Component.translatable("screen.smithxpoverlay.selected_derived", stack.getHoverName(), selectedItemId, resolved.recipeId());
        } else {
            value = 0.0;
        }
        materialValue.setValue(format(value));
        // Covers the hand-set and no-level branches, which leave the status empty.
        if (status.getString().isEmpty()) {
            status = Component.translatable("screen.smithxpoverlay.selected", stack.getHoverName(), selectedItemId);
        }
    }

    private void saveItem() {
        if (selectedItemId == null) {
            status = Component.translatable("screen.smithxpoverlay.no_item");
            return;
        }
        // An unparsable box stops the save before anything is written.
        Double value = parse(materialValue.getValue());
        if (value == null) {
            status = Component.translatable("screen.smithxpoverlay.invalid_number");
            return;
        }
        // Stored as hand-set, so both this screen and the rules list prefer it over a derived
        // value for the same id.
        SmithXpConfig.get().materialValues.put(selectedItemId, value);
        SmithXpConfig.save();
        status = Component.translatable("screen.smithxpoverlay.saved_item", selectedItemId, format(value));
    }

    private void saveAll() {
        // All four are parsed before any is assigned, so one bad field leaves every stored
        // multiplier unchanged.
        Double armor = parse(armorMultiplier.getValue());
        Double weapon = parse(weaponMultiplier.getValue());
        Double tool = parse(toolMultiplier.getValue());
        Double other = parse(otherMultiplier.getValue());
        if (armor == null || weapon == null || tool == null || other == null) {
            status = Component.translatable("screen.smithxpoverlay.invalid_number");
            return;
        }
        SmithXpConfig.Rules rules = SmithXpConfig.get();
        rules.armorMultiplier = armor;
        rules.weaponMultiplier = weapon;
        rules.toolMultiplier = tool;
        rules.otherMultiplier = other;
        SmithXpConfig.save();
        status = Component.translatable("screen.smithxpoverlay.saved");
    }

    private void preview() {
        previewLines.clear();
        Minecraft minecraft = Minecraft.getInstance();
        // The preview always uses the main-hand item, not the item selected above.
        if (minecraft.player == null || minecraft.player.getMainHandItem().isEmpty()) {
            status = Component.translatable("screen.smithxpoverlay.empty_hand");
            return;
        }
        RecipePreview.Result result = RecipePreview.find(minecraft.player.getMainHandItem());
        if (result.error() != null) {
            status = result.error();
            return;
        }
        previewLines.add(Component.translatable("screen.smithxpoverlay.recipe", result.recipeId()));
        // At most six result lines, so with the recipe header and the total line the list never
        // exceeds eight.
        result.lines().stream().limit(6).map(RecipePreview.Line::text).forEach(previewLines::add);
        previewLines.add(Component.translatable("screen.smithxpoverlay.preview_total", RecipePreview.format(result.multiplier()), RecipePreview.format(result.xp())));
        // Cleared so an earlier error message does not stay under a successful preview.
        status = Component.empty();
    }

    private static Double parse(String value) {
        try {
            // A comma becomes a dot, so "1,5" gives 1.5; an empty or malformed box gives null
            // instead of throwing, which callers turn into the invalid-number status.
            return Double.parseDouble(value.replace(',', '.'));
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    /**
     * Locale.ROOT keeps a dot separator in any locale, matching what parse reads back.
     */
    private static String format(double value) { return String.format(Locale.ROOT, "%.1f", value); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        int center = width / 2, x = center - 155;
        graphics.drawCenteredString(font, title, center, 18, 0xFFFFFF);
        graphics.drawString(font, Component.translatable("screen.smithxpoverlay.material"), x + 165, 60, 0xA0A0A0);
        graphics.drawString(font, Component.translatable("screen.smithxpoverlay.armor"), x, 118, 0xFFFFFF);
        graphics.drawString(font, Component.translatable("screen.smithxpoverlay.weapon"), x, 142, 0xFFFFFF);
        graphics.drawString(font, Component.translatable("screen.smithxpoverlay.tool"), x, 166, 0xFFFFFF);
        graphics.drawString(font, Component.translatable("screen.smithxpoverlay.other"), x, 190, 0xFFFFFF);
        graphics.drawCenteredString(font, status, center, 278, 0x80FF80);
        // Preview lines start below the status line, 12 pixels apart; eight lines reach y = 294 +
        // 7 * 12 = 378.
        int y = 294;
        for (Component line : previewLines) {
            graphics.drawCenteredString(font, line, center, y, 0xE0E0E0);
            y += 12;
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
