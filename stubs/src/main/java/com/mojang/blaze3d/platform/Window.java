// Stand-in for Mojang's com.mojang.blaze3d.platform.Window (the game window: a handle and its sizes).
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle;
    private int width;
    private int height;
    private double guiScale = 1;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long getWindow() { return handle; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double scale) { guiScale = scale; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    public long m_85439_() { return getWindow(); }

    public int m_85445_() { return getGuiScaledWidth(); }

    public int m_85446_() { return getGuiScaledHeight(); }
}
