// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (an entity with health).
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;

public class LivingEntity extends class_1297 {
    public static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BYTE);
    public static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Integer> DATA_EFFECT_COLOR_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Boolean> DATA_EFFECT_AMBIENCE_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.BOOLEAN);
    public static final EntityDataAccessor<Integer> DATA_ARROW_COUNT_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Integer> DATA_STINGER_COUNT_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Optional<BlockPos>> SLEEPING_POS_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.OPTIONAL_BLOCK_POS);

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        this.entityData.define(DATA_HEALTH_ID, 1.0F);
        this.entityData.define(DATA_EFFECT_COLOR_ID, 0);
        this.entityData.define(DATA_EFFECT_AMBIENCE_ID, false);
        this.entityData.define(DATA_ARROW_COUNT_ID, 0);
        this.entityData.define(DATA_STINGER_COUNT_ID, 0);
        this.entityData.define(SLEEPING_POS_ID, Optional.empty());
    }

    /**
     * Health lives in this field, and DATA_HEALTH_ID stays at 1. Minecraft stores health only in
     * the synced DATA_HEALTH_ID.
     */
    private float health = getMaxHealth();

    public LivingEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    /** Starts using (e.g. drawing or eating) the stack held in {@code hand}. */
    public void startUsingItem(InteractionHand hand, ItemStack stack) {
        this.usedHand = hand;
        this.useItem = stack;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public InteractionHand getUsedItemHand() { return usedHand; }

    public ItemStack getUseItem() { return useItem; }

    public void releaseUsingItem() { useItem = ItemStack.EMPTY; }

    public boolean m_6117_() { return isUsingItem(); }

    public InteractionHand m_7655_() { return getUsedItemHand(); }

    public ItemStack m_21211_() { return getUseItem(); }

    public void m_5810_() { releaseUsingItem(); }

    /**
     * Fixed at 20. Minecraft reads the max health attribute.
     */
    public float getMaxHealth() { return 20.0F; }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    /**
     * The amount is taken straight off health. Minecraft also applies armour, invulnerability
     * ticks and death handling.
     */
    @Override public boolean hurt(class_1282 source, float amount) {
        if (isInvulnerable() || !isAlive()) return false;
        setHealth(health - amount);
        return true;
    }
}
