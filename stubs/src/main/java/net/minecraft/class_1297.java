// Stand-in for Minecraft's Entity under its Fabric intermediary name (class_1297); the host's entities are all class_1297s.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;

/**
 * A subclass of Entity whose intermediary-named methods forward to the Mojang-named ones, whereas
 * in the game both names mean one class and one set of methods, so here an Entity that is not a
 * class_1297 lacks these names.
 */
public class class_1297 extends Entity {
    public static final class_2940<Byte> DATA_SHARED_FLAGS_ID = (class_2940<Byte>) Entity.DATA_SHARED_FLAGS_ID;
    public static final class_2940<Integer> DATA_AIR_SUPPLY_ID = (class_2940<Integer>) Entity.DATA_AIR_SUPPLY_ID;
    public static final class_2940<Optional<Component>> DATA_CUSTOM_NAME = (class_2940<Optional<Component>>) Entity.DATA_CUSTOM_NAME;
    public static final class_2940<Boolean> DATA_CUSTOM_NAME_VISIBLE = (class_2940<Boolean>) Entity.DATA_CUSTOM_NAME_VISIBLE;
    public static final class_2940<Boolean> DATA_SILENT = (class_2940<Boolean>) Entity.DATA_SILENT;
    public static final class_2940<Boolean> DATA_NO_GRAVITY = (class_2940<Boolean>) Entity.DATA_NO_GRAVITY;
    public static final class_2940<Pose> DATA_POSE = (class_2940<Pose>) Entity.DATA_POSE;
    public static final class_2940<Integer> DATA_TICKS_FROZEN = (class_2940<Integer>) Entity.DATA_TICKS_FROZEN;
    public class_1297(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public UUID method_5667() { return getUUID(); }

    public int method_5628() { return getId(); }

    public class_1937 method_37908() { return (class_1937) level(); }

    public double method_23317() { return getX(); }

    public double method_23318() { return getY(); }

    public double method_23321() { return getZ(); }

    public float method_36454() { return getYRot(); }

    public float method_36455() { return getXRot(); }

    public void method_36456(float yRot) { setYRot(yRot); }

    public void method_36457(float xRot) { setXRot(xRot); }

    public void method_5847(float yHeadRot) { setYHeadRot(yHeadRot); }

    public void method_5814(double x, double y, double z) { setPos(x, y, z); }

    public void method_18799(class_243 motion) { setDeltaMovement(motion); }

    public float method_17682() { return getBbHeight(); }

    public boolean method_5805() { return isAlive(); }

    public boolean method_31481() { return isRemoved(); }

    public void method_31472() { discard(); }

    public boolean method_5715() { return isShiftKeyDown(); }

    public boolean method_5767() { return isInvisible(); }

    public class_270 method_5781() { return getTeam(); }

    public String method_5820() { return getScoreboardName(); }

    public void method_5665(class_2561 name) { setCustomName(name); }

    public void method_5880(boolean visible) { setCustomNameVisible(visible); }

    public void method_5875(boolean noGravity) { setNoGravity(noGravity); }

    public void method_5684(boolean invulnerable) { setInvulnerable(invulnerable); }

    public void method_5803(boolean silent) { setSilent(silent); }

    public boolean method_31746() { return shouldBeSaved(); }
}
