// Stand-in for Minecraft's GuiGraphics: instead of drawing, it records each text, item and tooltip
// with its place, so that the host can print a screen as text. Fills are colour only and leave no
// line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    public void drawString(Font font, Component text, int x, int y, int color) {
        drawn.add("text (" + x + "," + y + "): " + text.getString());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawn.add("centred text (" + x + "," + y + "): " + text.getString());
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add("item (" + x + "," + y + "): " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        drawn.add("tooltip (" + x + "," + y + "): " + stack.getHoverName().getString());
    }
}
