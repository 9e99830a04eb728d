// Stand-in for Minecraft's net.minecraft.world.level.Level (a world holding entities).
package net.minecraft.world.level;

import java.util.Map;

import net.minecraft.class_3414;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level {
    public final boolean isClientSide;
    /** isClientSide under its SRG name. */
    public final boolean f_46443_;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
        this.f_46443_ = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    private static final RegistryAccess NO_REGISTRIES = RegistryAccess.of(Map.of());

    /** The registries this level knows; the stand-in has none beyond the built-in ones. */
    public RegistryAccess registryAccess() { return NO_REGISTRIES; }

    public RegistryAccess m_9598_() { return registryAccess(); }

    /** Whether the chunk holding {@code pos} is loaded. */
    public boolean isLoaded(BlockPos pos) { return true; }

    public boolean m_46805_(BlockPos pos) { return isLoaded(pos); }

    /** Every entity of this level; levels that hold entities answer with them. */
    public Iterable<? extends Entity> getAllEntities() { return java.util.List.of(); }

    /** Entities of {@code type} inside {@code box} that pass {@code filter}. */
    public <T extends Entity> java.util.List<T> getEntitiesOfClass(Class<T> type, AABB box, java.util.function.Predicate<? super T> filter) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && box.intersects(entity.getBoundingBox()) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> java.util.List<T> m_6443_(Class<T> type, AABB box, java.util.function.Predicate<? super T> filter) {
        return getEntitiesOfClass(type, box, filter);
    }

    public Player getPlayerByUUID(java.util.UUID id) {
        for (Entity entity : getAllEntities()) {
            if (entity instanceof Player player && player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public Player m_46003_(java.util.UUID id) { return getPlayerByUUID(id); }

    public abstract Scoreboard getScoreboard();

    /** The entity with this network id in this level, or null. */
    public abstract Entity getEntity(int id);

    /** A sound played by {@code source}, heard by everyone but {@code except}. */
    public abstract void playSound(Player except, Entity source, class_3414 sound, float volume, float pitch);
}
