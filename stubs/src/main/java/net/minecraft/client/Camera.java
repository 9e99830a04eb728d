// Stand-in for Minecraft's net.minecraft.client.Camera (where the view is and which way it faces).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 getPosition() { return position; }

    public Quaternionf rotation() { return rotation; }

    public void setPosition(Vec3 position) { this.position = position; }

    /** Faces yaw and pitch in degrees, as vanilla's camera does. */
    public void setRotation(float yaw, float pitch) {
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
    }
}
