// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen and its lifecycle.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * The program's screens override the SRG names, so here the SRG-named methods hold the bodies and
 * the Mojang names call them: a caller using either name reaches the override. Nothing injects
 * into this class.
 */
public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() { return f_96539_; }

    /** Opened (or resized): takes the client, its font and the scaled size, then builds the screen. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    public void m_6575_(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

    protected void m_7856_() {
    }

    public void m_86600_() {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Esc closes the screen when it allows that. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    public boolean m_7920_(int keyCode, int scanCode, int modifiers) { return false; }

    public boolean m_5534_(char codePoint, int modifiers) { return false; }

    public boolean m_6913_() { return true; }

    public boolean m_7043_() { return true; }

    public void m_7379_() {
        f_96541_.setScreen(null);
    }

    public void m_7861_() {
    }

    public void m_280039_(GuiGraphics graphics) {
        graphics.fillGradient(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010);
    }

    // Mojang names.
    protected void init() { m_7856_(); }
    public void tick() { m_86600_(); }
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { m_88315_(graphics, mouseX, mouseY, partialTick); }
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return m_7933_(keyCode, scanCode, modifiers); }
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) { return m_7920_(keyCode, scanCode, modifiers); }
    public boolean charTyped(char codePoint, int modifiers) { return m_5534_(codePoint, modifiers); }
    public boolean shouldCloseOnEsc() { return m_6913_(); }
    public boolean isPauseScreen() { return m_7043_(); }
    public void onClose() { m_7379_(); }
    public void removed() { m_7861_(); }
    public void renderBackground(GuiGraphics graphics) { m_280039_(graphics); }
}
