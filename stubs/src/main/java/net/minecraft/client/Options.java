// Stand-in for Minecraft's net.minecraft.client.Options (the client's settings the program reads).
package net.minecraft.client;

public class Options {
    public double textBackgroundOpacity = 0.5D;
    public boolean backgroundForChatOnly = true;

    /** The text background opacity, or {@code fallback} when the background is for chat only. */
    public float getBackgroundOpacity(float fallback) {
        return this.backgroundForChatOnly ? fallback : (float) this.textBackgroundOpacity;
    }

    public float m_92141_(float fallback) {
        return getBackgroundOpacity(fallback);
    }
}
