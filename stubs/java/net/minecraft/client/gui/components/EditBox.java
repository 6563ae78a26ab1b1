// Stand-in for Minecraft's EditBox: a text field whose filter decides which values it takes, and
// whose responder hears each value that it takes.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.empty();
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** Typing, pasting and the mod all set the text through here. */
    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text;
        if (responder != null) responder.accept(text);
    }

    public String getValue() {
        return value;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    protected void onClick() {
        focused = true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() ? "(" + hint.getString() + ")" : value;
        graphics.drawn().add("field (" + x + "," + y + ")" + (focused ? "*" : "") + ": " + shown);
    }
}
