// Stand-in for Minecraft 1.21.1's net.minecraft.client.gui.components.EditBox (see README).
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** A one-line text box; the cursor stays at the end. Edits pass the filter and max length, then go to the responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        edit(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /**
     * Unlike the game's EditBox, a smaller limit does not trim a longer current value and does not
     * call the responder.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setHint(Component hint) { this.hint = hint; }

    private boolean canConsumeInput() { return visible && isFocused(); }

    private void edit(String text) {
        if (text.length() > maxLength || !filter.test(text)) return;
        value = text;
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '§') return false;
        edit(value + c);
        return true;
    }

    /** Backspace deletes the last character; the Ctrl+A/C/V/X shortcuts are the box's own. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        if (keyCode == InputConstants.KEY_BACKSPACE) {
            if (!value.isEmpty()) edit(value.substring(0, value.length() - 1));
            return true;
        }
        // These shortcuts are consumed but change nothing, where the game's box selects, copies,
        // pastes or cuts; arrows, Delete, Home and End are not handled here.
        return Screen.hasControlDown() && (keyCode == InputConstants.KEY_A || keyCode == InputConstants.KEY_C
                || keyCode == InputConstants.KEY_V || keyCode == InputConstants.KEY_X);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty() || isFocused() || hint == null) graphics.drawString(font, value, x + 4, y + (height - 8) / 2, 0xE0E0E0);
        else graphics.drawString(font, hint, x + 4, y + (height - 8) / 2, 0x707070);
    }
}
