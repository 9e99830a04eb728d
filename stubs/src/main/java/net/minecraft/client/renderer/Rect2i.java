// Stand-in for Minecraft's net.minecraft.client.renderer.Rect2i (an integer rectangle).
package net.minecraft.client.renderer;

public class Rect2i {
    private int x;
    private int y;
    private int width;
    private int height;

    public Rect2i(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean contains(int px, int py) { return px >= x && px <= x + width && py >= y && py <= y + height; }

    public int m_110085_() { return getX(); }
    public int m_110086_() { return getY(); }
    public int m_110090_() { return getWidth(); }
}
