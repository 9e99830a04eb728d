// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer (draws the level; a section counts as compiled once its chunk is loaded).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isChunkCompiled(BlockPos pos) {
        ClientLevel level = this.minecraft.f_91073_;
        return level != null && level.isLoaded(pos);
    }

    public boolean m_202430_(BlockPos pos) {
        return isChunkCompiled(pos);
    }
}
