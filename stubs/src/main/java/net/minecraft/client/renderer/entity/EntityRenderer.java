// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: draws an entity's name tag (with Forge's RenderNameTagEvent).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

public class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    private final Font font;

    public EntityRenderer(EntityRenderDispatcher dispatcher, Font font) {
        this.entityRenderDispatcher = dispatcher;
        this.font = font;
    }

    public Vec3 getRenderOffset(T entity, float partialTick) { return Vec3.ZERO; }

    /** A visible entity whose custom name is shown. */
    protected boolean shouldShowName(T entity) {
        return !entity.isInvisible() && entity.shouldShowName();
    }

    /** Forge's order: the event may replace the text, deny the tag or force it. */
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        // In the game, this base method draws no display text, because text displays have their
        // own renderer.
        if (entity instanceof Display.TextDisplay display) { // a text display shows its text, facing the camera
            poseStack.pushPose();
            poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
            poseStack.scale(-0.025F, -0.025F, 0.025F);
            font.drawInBatch(display.getText(), -font.width(display.getText()) / 2f, 0, -1, false, poseStack.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, light);
            poseStack.popPose();
        }
        RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.getDisplayName(), this, poseStack, buffers, light);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || shouldShowName(entity))) {
            renderNameTag(entity, event.getContent(), poseStack, buffers, light);
        }
    }

    /** The name over the entity within 64 blocks, see-through unless the entity is sneaking. */
    protected void renderNameTag(T entity, Component name, PoseStack poseStack, MultiBufferSource buffers, int light) {
        if (entityRenderDispatcher.distanceToSqr(entity) > 64 * 64) return;
        poseStack.pushPose();
        poseStack.translate(0, entity.getNameTagOffsetY(), 0);
        poseStack.mulPose(entityRenderDispatcher.cameraOrientation());
        poseStack.scale(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix = poseStack.last().pose();
        float x = -font.width(name) / 2f;
        boolean seeThrough = !entity.isDiscrete();
        font.drawInBatch(name, x, 0, 0x20FFFFFF, false, matrix, buffers,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, 0x3F000000, light);
        if (seeThrough) font.drawInBatch(name, x, 0, 0xFFFFFFFF, false, matrix, buffers, Font.DisplayMode.NORMAL, 0, light);
        poseStack.popPose();
    }

    public Vec3 m_7860_(T entity, float partialTick) { return getRenderOffset(entity, partialTick); }
}
