/*
 * Hosts a loading minigame panel full-screen, bound to the connection that existed when the screen
 * was built. open() schedules creation on the client thread, and active() ties every callback to
 * that same connection and to NetworkAccess. The tick closes the screen when that check fails or
 * there is no level. Rendering draws the title, the exit hint and the panel in a centred area that
 * is 320 wide and scaled down to fit.
 */
package com.zenvotec.progressivevelocity.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

public final class LoadingGameScreen extends Screen {
    private final LoadingGame game;
    private final LoadingGamePanel panel;
    /**
     * Captured at construction. If the client later switches connection, active() turns false, so
     * input is ignored and the next tick closes the screen.
     */
    private final ClientPacketListener owner = Minecraft.m_91087_().m_91403_();

    private LoadingGameScreen(LoadingGame game) {
        super(Component.m_237115_(game.titleKey()));
        this.game = game;
        this.panel = game.createPanel();
    }

    private boolean active() {
        return NetworkAccess.active() && Minecraft.m_91087_().m_91403_() == owner;
    }

    /**
     * Returns 1 once the open is scheduled, not once it happens. The deferred task rechecks every
     * condition because the connection may change before it runs, and it leaves an already open
     * screen for the same game in place rather than restarting it.
     */
    public static int open(LoadingGame game) {
        Minecraft client = Minecraft.m_91087_();
        if (!NetworkAccess.active() || client.f_91074_ == null || client.f_91073_ == null) return 0;
        ClientPacketListener listener = client.m_91403_();
        client.m_6937_(() -> {
            if (!NetworkAccess.active() || client.m_91403_() != listener
                    || client.f_91074_ == null || client.f_91073_ == null) return;
            Screen current = client.f_91080_;
            if (!(current instanceof LoadingGameScreen screen) || screen.game != game) {
                client.m_91152_(new LoadingGameScreen(game));
            }
        });
        return 1;
    }

    @Override
    public void m_86600_() {
        if (!active() || f_96541_.f_91073_ == null) m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Inactive frames only suspend the panel; closing is left to the tick.
        if (!active()) { panel.suspend(); return; }
        if (f_96541_.f_91073_ == null) m_280039_(graphics);
        // Scale never exceeds 1 and follows the tighter ratio. For example, a 240 by 200 screen
        // gives min(0.75, 1.0) = 0.75, and the translate centres the scaled 320 by 190 area.
        float scale = Math.min(1f, Math.min(f_96543_ / 320f, f_96544_ / 200f));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_((f_96543_ - 320f * scale) / 2f, (f_96544_ - 190f * scale) / 2f, 0f);
        graphics.m_280168_().m_85841_(scale, scale, 1f);
        try {
            graphics.m_280653_(f_96547_, f_96539_, 160, 8, 0x91D764);
            graphics.m_280653_(f_96547_, Component.m_237115_("progressivevelocity.arcade.exit"), 160, 28, 0xBFBFBF);
            panel.render(graphics, f_96547_, f_96543_, f_96544_, scale);
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!active()) return false;
        if (panel.keyPressed(keyCode)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (!active()) return false;
        if (panel.keyReleased(keyCode)) return true;
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override public void m_7861_() { panel.close(); }
}
