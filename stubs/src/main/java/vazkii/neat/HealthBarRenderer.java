// Stand-in for Neat's vazkii.neat.HealthBarRenderer (draws a health bar above an entity's name).
package vazkii.neat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import org.joml.Vector3f;

public class HealthBarRenderer {
    /** Moves to the entity, then up above its name, and draws the bar there. */
    public static void hookRender(Entity entity, PoseStack poseStack, MultiBufferSource buffers, Camera camera,
            EntityRenderer<?> renderer, float partialTick, double cameraX, double cameraY, double cameraZ) {
        poseStack.pushPose();
        poseStack.translate(entity.getX() - cameraX, entity.getY() - cameraY, entity.getZ() - cameraZ);
        poseStack.translate(0.0D, entity.getBbHeight() + 0.6D, 0.0D);
        if (buffers instanceof MultiBufferSource.BufferSource source) { // the bar: 1 block wide, 0.1 high
            Vector3f at = poseStack.transform(0, 0, 0);
            source.add(new MultiBufferSource.Drawn(null, at.x - 0.5F, at.y, at.x + 0.5F, at.y + 0.1F, 0xFF00FF00, null));
        }
        poseStack.popPose();
    }
}
