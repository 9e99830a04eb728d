// Stand-in for Minecraft's net.minecraft.client.gui.components.ChatComponent: chat entries, their wrapped lines, scroll and drawing.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

/**
 * Newest first in both lists, at most 100 each. Sizes are vanilla's defaults: 320 px wide, scale
 * 1, 9 px lines, 20 lines a page while a chat screen is open and 10 otherwise.
 */
public class ChatComponent {
    private static final int MAX_MESSAGES = 100;

    private final Minecraft f_93758_;
    private final List<GuiMessage> f_93760_ = new ArrayList<>();
    private final List<GuiMessage.Line> f_93761_ = new ArrayList<>();
    private int f_93763_;
    private boolean f_93764_;

    public ChatComponent(Minecraft minecraft) {
        this.f_93758_ = minecraft;
    }

    public void tick() {
    }

    public void render(GuiGraphics graphics, int tickCount, int mouseX, int mouseY) {
        int size = f_93761_.size();
        if (size == 0) return;
        boolean focused = isChatFocused();
        int width = (int) Math.ceil(getWidth() / getScale());
        int bottom = (int) Math.floor((f_93758_.m_91268_().getGuiScaledHeight() - 40) / getScale());
        int lineHeight = f_93758_.f_91062_.lineHeight;
        graphics.pose().pushPose();
        graphics.pose().scale((float) getScale(), (float) getScale(), 1);
        graphics.pose().translate(4, 0, 50);
        for (int row = 0; row + f_93763_ < size && row < getLinesPerPage(); row++) {
            GuiMessage.Line line = f_93761_.get(row + f_93763_);
            // A line stays at full opacity until it is 200 ticks old and is then skipped;
            // Minecraft fades lines out as they age and also draws tag marks and a scroll bar.
            if (!focused && tickCount - line.addedTime() >= 200) continue;
            int y = bottom - row * lineHeight;
            graphics.fill(-4, y - lineHeight, width + 8, y, 0x80000000);
            graphics.drawString(f_93758_.f_91062_, line.content(), 0, y - lineHeight + 1, 0xFFFFFFFF);
        }
        graphics.pose().popPose();
    }

    public void addMessage(Component message) {
        addMessage(message, null, f_93758_.m_91091_() ? GuiMessageTag.systemSinglePlayer() : GuiMessageTag.system());
    }

    public void addMessage(Component message, MessageSignature signature, GuiMessageTag tag) {
        addMessage(message, signature, f_93758_.f_91065_.m_93079_(), tag, false);
    }

    /** Wraps the entry to the chat width and puts its lines first; onlyTrim leaves the entries alone. */
    private void addMessage(Component message, MessageSignature signature, int addedTime, GuiMessageTag tag, boolean onlyTrim) {
        int width = (int) Math.floor(getWidth() / getScale());
        List<FormattedCharSequence> lines = f_93758_.f_91062_.split(message, width);
        if (lines.isEmpty()) lines = List.of(FormattedCharSequence.EMPTY);
        boolean focused = isChatFocused();
        for (int i = 0; i < lines.size(); i++) {
            if (focused && f_93763_ > 0) {
                f_93764_ = true;
                scrollChat(1);
            }
            f_93761_.add(0, new GuiMessage.Line(addedTime, lines.get(i), tag, i == lines.size() - 1));
        }
        while (f_93761_.size() > MAX_MESSAGES) f_93761_.remove(f_93761_.size() - 1);
        if (!onlyTrim) {
            f_93760_.add(0, new GuiMessage(addedTime, message, signature, tag));
            while (f_93760_.size() > MAX_MESSAGES) f_93760_.remove(f_93760_.size() - 1);
        }
    }

    /** Wraps every entry again, oldest first, into new line objects. */
    protected void refreshTrimmedMessage() {
        f_93761_.clear();
        resetChatScroll();
        for (int i = f_93760_.size() - 1; i >= 0; i--) {
            GuiMessage message = f_93760_.get(i);
            addMessage(message.content(), message.signature(), message.addedTime(), message.tag(), true);
        }
    }

    public void clearMessages(boolean clearSentHistory) {
        // clearSentHistory is ignored here, whereas Minecraft also empties the sent-message
        // history when it is true.
        f_93761_.clear();
        f_93760_.clear();
    }

    public void resetChatScroll() {
        f_93763_ = 0;
        f_93764_ = false;
    }

    public void scrollChat(int lines) {
        f_93763_ += lines;
        int size = f_93761_.size();
        if (f_93763_ > size - getLinesPerPage()) f_93763_ = size - getLinesPerPage();
        if (f_93763_ <= 0) {
            f_93763_ = 0;
            f_93764_ = false;
        }
    }

    public boolean isChatFocused() { return f_93758_.f_91080_ instanceof ChatScreen; }

    public int getWidth() { return 320; }

    public int getHeight() { return isChatFocused() ? 180 : 90; }

    public double getScale() { return 1.0; }

    public int getLinesPerPage() { return getHeight() / f_93758_.f_91062_.lineHeight; }

    public void rescaleChat() {
        resetChatScroll();
        refreshTrimmedMessage();
    }

    /** The entries, newest first, as they are now (for runs). */
    public List<GuiMessage> messages() { return List.copyOf(f_93760_); }

    /** The wrapped lines, newest first, as they are now (for runs). */
    public List<GuiMessage.Line> lines() { return List.copyOf(f_93761_); }

    /** The scroll position and the unread mark (for runs). */
    public int scrollPosition() { return f_93763_; }

    public boolean newMessageSinceScroll() { return f_93764_; }

    // SRG names.
    protected void m_241120_() { refreshTrimmedMessage(); }
    public int m_93813_() { return getWidth(); }
    public double m_93815_() { return getScale(); }
    public int m_93816_() { return getLinesPerPage(); }
    public void m_93769_() { rescaleChat(); }
}
