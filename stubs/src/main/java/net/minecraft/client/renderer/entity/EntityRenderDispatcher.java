// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: places each entity relative to the camera and renders it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** One renderer serves every entity type. */
public class EntityRenderDispatcher {
    private final EntityRenderer<Entity> renderer;
    private Camera camera = new Camera();
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(Font font) {
        this.renderer = new EntityRenderer<>(this, font);
    }

    public void prepare(Camera camera) {
        this.camera = camera;
        this.cameraOrientation = new Quaternionf(camera.rotation());
    }

    public Camera camera() { return camera; }

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderer;
    }

    public double distanceToSqr(Entity entity) {
        Vec3 position = camera.getPosition();
        double dx = entity.getX() - position.x, dy = entity.getY() - position.y, dz = entity.getZ() - position.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The entity at (x, y, z) from the camera, moved by its renderer's offset. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> entityRenderer = getRenderer(entity);
        Vec3 offset = entityRenderer.getRenderOffset(entity, partialTick);
        poseStack.pushPose();
        poseStack.translate(x + offset.x, y + offset.y, z + offset.z);
        // Only the entity's renderer runs here, whereas the game's dispatcher also draws the
        // shadow, fire and debug hitbox at this step.
        entityRenderer.render(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.popPose();
    }

    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) { return getRenderer(entity); }

    public double m_114471_(Entity entity) { return distanceToSqr(entity); }

    public Quaternionf m_253208_() { return cameraOrientation(); }
}
