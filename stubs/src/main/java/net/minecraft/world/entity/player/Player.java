// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (a living entity with an account profile).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Scoreboard;

public class Player extends class_1309 {
    public static final EntityDataAccessor<Float> DATA_PLAYER_ABSORPTION_ID = SynchedEntityData.defineId(Player.class, EntityDataSerializers.FLOAT);
    public static final EntityDataAccessor<Integer> DATA_SCORE_ID = SynchedEntityData.defineId(Player.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Byte> DATA_PLAYER_MODE_CUSTOMISATION = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BYTE);
    public static final EntityDataAccessor<Byte> DATA_PLAYER_MAIN_HAND = SynchedEntityData.defineId(Player.class, EntityDataSerializers.BYTE);
    public static final EntityDataAccessor<CompoundTag> DATA_SHOULDER_LEFT = SynchedEntityData.defineId(Player.class, EntityDataSerializers.COMPOUND_TAG);
    public static final EntityDataAccessor<CompoundTag> DATA_SHOULDER_RIGHT = SynchedEntityData.defineId(Player.class, EntityDataSerializers.COMPOUND_TAG);

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_PLAYER_ABSORPTION_ID, 0.0F);
        this.entityData.define(DATA_SCORE_ID, 0);
        this.entityData.define(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 0);
        this.entityData.define(DATA_PLAYER_MAIN_HAND, (byte) 1);
        this.entityData.define(DATA_SHOULDER_LEFT, new CompoundTag());
        this.entityData.define(DATA_SHOULDER_RIGHT, new CompoundTag());
    }

    private final GameProfile gameProfile;
    public int totalExperience;

    /**
     * Unlike Minecraft's Player constructor, which also takes a block position and a yaw and moves
     * the new player there, this one takes neither and only sets the profile and UUID.
     */
    public Player(class_1937 level, GameProfile gameProfile) {
        super(class_1299.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }

    /** The host's players are class_1657s, which hold the inventory. */
    public Inventory getInventory() { return ((net.minecraft.class_1657) this).method_31548(); }

    public Inventory m_150109_() { return getInventory(); }

    public GameProfile m_36316_() { return getGameProfile(); }

    public Scoreboard getScoreboard() { return level().getScoreboard(); }

    public Scoreboard m_36329_() { return getScoreboard(); }

    /** A message for this player's own screen; only the local player shows it. */
    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void m_5661_(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }

    /**
     * Only adds to totalExperience; Minecraft's version also raises the score, advances
     * experienceProgress and experienceLevel, and clamps the total between zero and
     * Integer.MAX_VALUE.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override public String getScoreboardName() { return gameProfile.getName(); }

    @Override public Component getDisplayName() { return super.getDisplayName(); }

    /** A player's name tag shows without a custom name. */
    @Override public boolean shouldShowName() { return true; }

    /** A player's own sounds are heard by everyone else; the player's client plays them itself. */
    @Override public void playSound(class_3414 sound, float volume, float pitch) {
        if (!isSilent()) level().playSound(this, this, sound, volume, pitch);
    }
}
