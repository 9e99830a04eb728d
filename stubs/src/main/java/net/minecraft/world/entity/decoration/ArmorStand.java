// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Rotations;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class ArmorStand extends class_1309 {
    public static final EntityDataAccessor<Byte> DATA_CLIENT_FLAGS = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.BYTE);
    public static final EntityDataAccessor<Rotations> DATA_HEAD_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);
    public static final EntityDataAccessor<Rotations> DATA_BODY_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);
    public static final EntityDataAccessor<Rotations> DATA_LEFT_ARM_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);
    public static final EntityDataAccessor<Rotations> DATA_RIGHT_ARM_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);
    public static final EntityDataAccessor<Rotations> DATA_LEFT_LEG_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);
    public static final EntityDataAccessor<Rotations> DATA_RIGHT_LEG_POSE = SynchedEntityData.defineId(ArmorStand.class, EntityDataSerializers.ROTATIONS);

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_CLIENT_FLAGS, (byte) 0);
        this.entityData.define(DATA_HEAD_POSE, new Rotations(0.0F, 0.0F, 0.0F));
        this.entityData.define(DATA_BODY_POSE, new Rotations(0.0F, 0.0F, 0.0F));
        this.entityData.define(DATA_LEFT_ARM_POSE, new Rotations(-10.0F, 0.0F, -10.0F));
        this.entityData.define(DATA_RIGHT_ARM_POSE, new Rotations(-15.0F, 0.0F, 10.0F));
        this.entityData.define(DATA_LEFT_LEG_POSE, new Rotations(-1.0F, 0.0F, -1.0F));
        this.entityData.define(DATA_RIGHT_LEG_POSE, new Rotations(1.0F, 0.0F, 1.0F));
    }

    /**
     * Vanilla's main constructor takes the entity type too, but this stub always uses the armor
     * stand type.
     */
    public ArmorStand(class_1937 level) {
        super(class_1299.ARMOR_STAND, level);
    }
}
