// Stand-in for Minecraft's net.minecraft.world.entity.Entity (an object with an id, a position and a level).
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3414;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class Entity {
    public static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    public static final EntityDataAccessor<Integer> DATA_AIR_SUPPLY_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Optional<Component>> DATA_CUSTOM_NAME = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.OPTIONAL_COMPONENT);
    public static final EntityDataAccessor<Boolean> DATA_CUSTOM_NAME_VISIBLE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    public static final EntityDataAccessor<Boolean> DATA_SILENT = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    public static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
    public static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.POSE);
    public static final EntityDataAccessor<Integer> DATA_TICKS_FROZEN = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.INT);

    /** The synced values, defined on first use (each class adds its own in defineSynchedData). */
    protected final SynchedEntityData entityData = new SynchedEntityData(this);
    private boolean entityDataDefined;

    /**
     * The synced values are defined on the first call here, so entityData is empty until then.
     * Minecraft's constructor defines them.
     */
    public SynchedEntityData getEntityData() {
        if (!this.entityDataDefined) {
            this.entityDataDefined = true;
            defineSynchedData();
        }
        return this.entityData;
    }

    public SynchedEntityData m_20088_() {
        return getEntityData();
    }

    protected void defineSynchedData() {
        this.entityData.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.entityData.define(DATA_AIR_SUPPLY_ID, 300);
        this.entityData.define(DATA_CUSTOM_NAME, Optional.empty());
        this.entityData.define(DATA_CUSTOM_NAME_VISIBLE, false);
        this.entityData.define(DATA_SILENT, false);
        this.entityData.define(DATA_NO_GRAVITY, false);
        this.entityData.define(DATA_POSE, Pose.STANDING);
        this.entityData.define(DATA_TICKS_FROZEN, 0);
    }

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot, yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private Runnable levelCallback = () -> {};
    private Component customName;
    /**
     * These flags and the custom name are plain fields, and their setters leave DATA_CUSTOM_NAME,
     * DATA_CUSTOM_NAME_VISIBLE, DATA_SILENT, DATA_NO_GRAVITY and DATA_SHARED_FLAGS_ID at their
     * defaults. Minecraft keeps all of these except invulnerable in entityData.
     */
    private boolean customNameVisible, noGravity, invulnerable, silent, shiftKeyDown, invisible;
    public int tickCount;
    /** tickCount and the position at the start of the tick (xo, yo, zo) under their SRG names. */
    public int f_19797_;
    public double f_19790_, f_19791_, f_19792_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public double distanceToSqr(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public float getYHeadRot() { return yHeadRot; }

    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public float getBbHeight() { return type.getHeight(); }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    /** The level sets what happens when the entity leaves it. */
    public void setLevelCallback(Runnable callback) { this.levelCallback = callback; }

    public void discard() {
        if (removed) return;
        removed = true;
        levelCallback.run();
    }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    /** Sneaking: the name tag is drawn only where not hidden by walls. */
    public boolean isDiscrete() { return isShiftKeyDown(); }

    /** The name tag shows when a custom name is set and marked visible. */
    public boolean shouldShowName() { return isCustomNameVisible() && getCustomName() != null; }

    /** Where the name tag sits, above the entity's height. */
    public float getNameTagOffsetY() { return getBbHeight() + 0.5F; }

    public String getScoreboardName() { return uuid.toString(); }

    public PlayerTeam getTeam() {
        Scoreboard board = level.getScoreboard();
        return board == null ? null : board.getPlayersTeam(getScoreboardName());
    }

    public Component getCustomName() { return customName; }

    public void setCustomName(Component name) { this.customName = name; }

    public boolean isCustomNameVisible() { return customNameVisible; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    /** Whether the entity is written when its chunk is saved. */
    public boolean shouldBeSaved() { return !removed; }

    /**
     * With no custom name, this gives the type's name as literal text. Minecraft gives the type's
     * translatable description.
     */
    public Component getName() {
        return customName != null ? customName : Component.literal(type.getName());
    }

    /**
     * Only the team formatting is applied. Minecraft also adds a hover event and the UUID as
     * insertion to the name's style.
     */
    public Component getDisplayName() {
        MutableComponent name = getName().copy();
        PlayerTeam team = getTeam();
        return team == null ? name : team.getFormattedName(name);
    }

    public void tick() {
        tickCount++;
        f_19797_ = tickCount;
        f_19790_ = x;
        f_19791_ = y;
        f_19792_ = z;
    }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    /** The RGB colour of the glow outline: the team's colour in vanilla; the stand-in's teams have none, so white. */
    public int getTeamColor() {
        return 0xFFFFFF;
    }

    /** The entity's box: its type's width around x and z, its height above y. */
    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public AABB m_20191_() { return getBoundingBox(); }

    // SRG names of the members above.

    public Level m_9236_() { return level(); }

    public UUID m_20148_() { return getUUID(); }

    public BlockPos m_20183_() { return blockPosition(); }

    public double m_20185_() { return getX(); }

    public double m_20186_() { return getY(); }

    public double m_20189_() { return getZ(); }

    public float m_20206_() { return getBbHeight(); }

    public boolean m_213877_() { return isRemoved(); }

    public boolean m_20163_() { return isDiscrete(); }

    public boolean m_20145_() { return isInvisible(); }

    public float m_278726_() { return getNameTagOffsetY(); }

    public String m_6302_() { return getScoreboardName(); }

    public PlayerTeam m_5647_() { return getTeam(); }

    public Component m_7770_() { return getCustomName(); }

    /** Plays a sound at this entity for everyone nearby. */
    public void playSound(class_3414 sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, this, sound, volume, pitch);
    }

    /** Damage from {@code source}; plain entities take none. */
    public boolean hurt(class_1282 source, float amount) {
        return false;
    }

    /** A player walks into this entity. */
    public void playerTouch(class_1657 player) {
    }
}
