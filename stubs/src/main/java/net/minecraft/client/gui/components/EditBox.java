// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox (a one-line text field).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox {
    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private int cursorPos;
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public String getValue() { return value; }

    /** The screen x of the character at {@code index}. */
    public int getScreenX(int index) {
        return index > value.length() ? x : x + font.width(value.substring(0, index));
    }

    public int getCursorPosition() { return cursorPos; }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value.substring(0, length));
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        changed();
    }

    public void setCursorPosition(int position) { cursorPos = Math.max(0, Math.min(value.length(), position)); }

    public void moveCursorToEnd() { setCursorPosition(value.length()); }

    /** Puts {@code text} at the cursor, as far as the length limit allows. */
    public void insertText(String text) {
        int room = maxLength - value.length();
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        if (inserted.isEmpty()) return;
        value = value.substring(0, cursorPos) + inserted + value.substring(cursorPos);
        cursorPos += inserted.length();
        changed();
    }

    public boolean charTyped(char codePoint, int modifiers) {
        // Only control characters and DEL are refused; Minecraft also refuses the section sign,
        // and all input while the box is unfocused or not editable.
        if (codePoint < ' ' || codePoint == 127) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Modifiers are ignored, so there is no Shift selection, clipboard or Ctrl word movement,
        // all of which Minecraft's box supports.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursorPos == 0) return true;
                value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                cursorPos--;
                changed();
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursorPos == value.length()) return true;
                value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
                changed();
            }
            case GLFW.GLFW_KEY_LEFT -> setCursorPosition(cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> setCursorPosition(cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> setCursorPosition(0);
            case GLFW.GLFW_KEY_END -> moveCursorToEnd();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text is drawn; Minecraft also draws the border, the cursor and the selection.
        graphics.drawString(font, value, x, y, 0xE0E0E0);
    }

    // SRG names.
    public String m_94155_() { return getValue(); }
    public int m_94207_() { return getCursorPosition(); }
    public int m_252907_() { return getY(); }
}
