// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen (the chat input line and its command suggestions).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class ChatScreen extends Screen {
    private final String initial;
    protected EditBox input;
    CommandSuggestions commandSuggestions;

    public ChatScreen(String initial) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override protected void m_7856_() {
        input = new EditBox(f_96547_, 4, f_96544_ - 12, f_96543_ - 4, 12, Component.translatable("chat.editBox"));
        input.setMaxLength(256);
        input.setValue(initial);
        input.setResponder(this::onEdited);
        commandSuggestions = new CommandSuggestions(f_96541_, this, input, f_96547_, false, false, 1, 10, true, 0xD0000000);
        commandSuggestions.updateCommandInfo();
    }

    private void onEdited(String value) {
        commandSuggestions.setAllowSuggestions(!value.equals(initial));
        commandSuggestions.updateCommandInfo();
    }

    /** Suggestions first, then Esc, then Enter sends the line, then editing keys. */
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (commandSuggestions.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            handleChatInput(input.getValue());
            f_96541_.setScreen(null);
            return true;
        }
        // Up, Down, Page Up and Page Down fall through to the box, which ignores them; Minecraft
        // uses them for sent-message history and chat scrolling.
        return input.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override public boolean m_5534_(char codePoint, int modifiers) {
        return input.charTyped(codePoint, modifiers);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, f_96544_ - 14, f_96543_ - 2, f_96544_ - 2, 0x80000000);
        input.render(graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        commandSuggestions.render(graphics, mouseX, mouseY);
    }

    @Override public boolean m_7043_() { return false; }

    /** A line starting with "/" is sent as a command, anything else as chat. */
    public boolean handleChatInput(String text) {
        // Nothing goes into the sent-message history here; Minecraft records the line there when
        // asked to.
        String message = text.strip();
        if (message.isEmpty()) return true;
        ClientPacketListener connection = f_96541_.m_91403_();
        if (connection == null) return false;
        if (message.startsWith("/")) connection.sendCommand(message.substring(1));
        else connection.sendChat(message);
        return true;
    }
}
