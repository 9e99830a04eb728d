/*
 * Shows a transfer in progress: a title naming the destination or a return, the current stage from
 * TransferControl, a looping indicator bar, and, when LoadingOptions enables it, a panel from
 * LoadingOptions.game(). Instances come only from prepare, which checks its preconditions first.
 * Ticks go to TransferControl, which also decides whether cancelling is allowed and whether a
 * hidden view is kept. Drawing and key handling are skipped whenever gameAccess is false, and
 * m_7861_ suspends the panel but calls close only when TransferControl does not retain the view.
 */
package com.zenvotec.progressivevelocity.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class TransferView extends Screen {
    private final String destination;
    private final boolean gameEnabled;
    private final LoadingGamePanel panel;
    /**
     * Set only by close and never cleared, so once true every later render, key press and key
     * release returns early through gameAccess.
     */
    private boolean closed;

    private TransferView(String destination) {
        super(Component.m_237115_("progressivevelocity.transfer.title"));
        this.destination = destination;
        this.gameEnabled = LoadingOptions.enabled();
        // panel is non-null exactly when gameEnabled is true, and both are fixed at construction.
        // The render and key paths rely on this to use panel without a null check.
        this.panel = gameEnabled ? LoadingOptions.game().createPanel() : null;
    }

    /**
     * Throws IllegalStateException when either Minecraft field checked here is null or
     * NetworkAccess.active() is false, so no view is built outside that state.
     */
    public static TransferView prepare(String destination) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !NetworkAccess.active()) {
            throw new IllegalStateException("A transfer requires an active Stonereach world");
        }
        return new TransferView(destination);
    }

    private boolean gameAccess() {
        return !closed && !Minecraft.m_91087_().m_91091_() && NetworkAccess.loginEligible();
    }

    @Override public void m_86600_() { TransferControl.tick(); }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!gameAccess()) {
            // The panel is suspended on each such frame but not closed, so it is drawn again on a
            // later frame once gameAccess holds.
            if (panel != null) panel.suspend();
            return;
        }
        this.m_280039_(graphics);
        long now = System.nanoTime();
        // Shrinks the 320 by 200 layout to fit but never enlarges it: a 640 by 400 screen gives 1,
        // while a 160 by 200 screen gives min(0.5, 1) = 0.5.
        float scale = Math.min(1F, Math.min(f_96543_ / 320F, f_96544_ / 200F));
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_((f_96543_ - 320F * scale) / 2F, (f_96544_ - 190F * scale) / 2F, 0F);
        graphics.m_280168_().m_85841_(scale, scale, 1F);
        try {
        Component title = TransferControl.returning()
                ? Component.m_237115_("progressivevelocity.transfer.returning.title")
                : Component.m_237110_("progressivevelocity.transfer.destination", destination);
        int maxWidth = 300;
        String clipped = this.f_96547_.m_92834_(title.getString(), maxWidth);
        graphics.m_280137_(this.f_96547_, clipped, 160, 8, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_(TransferControl.stageKey()),
                160, 28, 0xBFBFBF);
        int barWidth = 140;
        int left = 90;
        graphics.m_280509_(left, 47, left + barWidth, 49, 0xFF555555);
        // The indicator slides back and forth along the bar.
        int position = (int) ((now / 12_000_000L) % ((barWidth - 20) * 2));
        // Turns the repeating count into a back-and-forth motion: the raw value runs from 0 to
        // 239, and anything above 120 counts back down, so 130 becomes 240 - 130 = 110. This keeps
        // the 20-wide indicator inside the 140-wide bar.
        if (position > barWidth - 20) position = (barWidth - 20) * 2 - position;
        graphics.m_280509_(left + position, 47, left + position + 20, 49, 0xFF80C75C);
        if (gameEnabled) panel.render(graphics, f_96547_, f_96543_, f_96544_, scale);
        if (TransferControl.canCancel())
            graphics.m_280653_(this.f_96547_,
                    Component.m_237115_("progressivevelocity.transfer.controls"), 160,
                    gameEnabled ? 184 : 70, 0xBFBFBF);
        } finally {
            // Runs in finally so the call matching the one made before the try happens even when
            // drawing throws.
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!gameAccess()) return false;
        // Escape is consumed only when cancelling is allowed; otherwise it goes on to the panel
        // and then to Screen's own handling.
        if (key == GLFW.GLFW_KEY_ESCAPE && TransferControl.canCancel()) {
            TransferControl.cancel();
            return true;
        }
        if (gameEnabled && panel.keyPressed(key)) return true;
        return super.m_7933_(key, scanCode, modifiers);
    }

    @Override
    public boolean m_7920_(int key, int scan, int modifiers) {
        if (!gameAccess()) return false;
        if (panel != null && panel.keyReleased(key)) return true;
        return super.m_7920_(key, scan, modifiers);
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }

    /**
     * Suspends first. If the view is retained it is not closed and keeps its panel. Otherwise it
     * notifies TransferControl and closes for good.
     */
    @Override
    public void m_7861_() {
        if (panel != null) panel.suspend();
        if (TransferControl.retainHiddenView(this)) return;
        TransferControl.screenRemoved(this);
        close();
    }

    /**
     * May be called more than once; each call sets closed again and calls panel.close() again when
     * a panel exists.
     */
    public void close() {
        closed = true;
        if (panel != null) panel.close();
    }
}
