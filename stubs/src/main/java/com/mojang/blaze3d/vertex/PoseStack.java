// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack (a stack of transforms).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Pose pose = poses.getLast();
        pose.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) pose.normal.scale(-1);
        } else {
            // This stub scales the normal matrix by 1/x, 1/y, 1/z alone, unlike Minecraft, which
            // also multiplies them by their inverse cube root.
            pose.normal.scale(1 / x, 1 / y, 1 / z);
        }
    }

    public void mulPose(Quaternionf rotation) {
        Pose pose = poses.getLast();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    public void pushPose() {
        Pose pose = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(pose.pose), new Matrix3f(pose.normal)));
    }

    public void popPose() {
        // Popping the base pose throws here, whereas Minecraft's popPose just removes it.
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.removeLast();
    }

    public Pose last() { return poses.getLast(); }

    /** The position the current transform gives to a point, for checks of where things are drawn. */
    public Vector3f transform(float x, float y, float z) {
        return poses.getLast().pose.transformPosition(new Vector3f(x, y, z));
    }

    // SRG names.
    public void m_85837_(double x, double y, double z) { translate(x, y, z); }
    public void m_252880_(float x, float y, float z) { translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { mulPose(rotation); }
    public void m_85836_() { pushPose(); }
    public void m_85849_() { popPose(); }
    public Pose m_85850_() { return last(); }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }

        public Matrix3f normal() { return normal; }

        public Matrix4f m_252922_() { return pose(); }
    }
}
