// Stand-in for Minecraft's net.minecraft.server.level.ChunkMap: which players see which entities of a level.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2716;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;

public class ChunkMap {
    /** How far (horizontally) a player sees entities: ten chunks. */
    private static final double RANGE = 160.0D;

    private final class_3218 level;
    private final Map<Integer, TrackedEntity> entityMap = new LinkedHashMap<>();

    public ChunkMap(class_3218 level) {
        this.level = level;
    }

    public void addEntity(class_1297 entity) {
        if (entityMap.containsKey(entity.getId())) return;
        TrackedEntity tracked = new TrackedEntity(entity);
        entityMap.put(entity.getId(), tracked);
        tracked.updatePlayers(level.players());
        if (entity instanceof class_3222 player) {
            for (TrackedEntity other : List.copyOf(entityMap.values())) {
                if (other.field_18247 != player) other.updatePlayer(player);
            }
        }
    }

    public void removeEntity(class_1297 entity) {
        if (entity instanceof class_3222 player) {
            for (TrackedEntity tracked : List.copyOf(entityMap.values())) tracked.removePlayer(player);
        }
        TrackedEntity tracked = entityMap.remove(entity.getId());
        if (tracked != null) tracked.broadcastRemoved();
    }

    /** Each tick every tracked entity checks every player of the level again. */
    public void tick() {
        for (TrackedEntity tracked : List.copyOf(entityMap.values())) tracked.updatePlayers(level.players());
    }

    /** The players who see {@code entity} now. */
    public Set<class_3222> seenBy(class_1297 entity) {
        TrackedEntity tracked = entityMap.get(entity.getId());
        return tracked == null ? Set.of() : Set.copyOf(tracked.seenBy);
    }

    /** One tracked entity and the players who see it. */
    public class TrackedEntity {
        /** entity. */
        private final class_1297 field_18247;
        private final Set<class_3222> seenBy = new LinkedHashSet<>();

        TrackedEntity(class_1297 entity) {
            this.field_18247 = entity;
        }

        /** Starts or stops showing the entity to this player, by distance and level. */
        public void updatePlayer(class_3222 player) {
            if (player == field_18247) return;
            double dx = player.getX() - field_18247.getX(), dz = player.getZ() - field_18247.getZ();
            // The range is a fixed 160 blocks for every entity in this stub; Minecraft uses the
            // entity type's tracking range capped by the view distance and also asks the entity
            // whether it is shown to that player.
            boolean inRange = player.level() == field_18247.level() && dx * dx + dz * dz <= RANGE * RANGE
                    && !field_18247.isRemoved();
            if (inRange) {
                // Only the add packet is sent here; Minecraft's pairing also sends the entity's
                // synced data and its other spawn packets.
                if (seenBy.add(player)) player.field_13987.send(new ClientboundAddEntityPacket(field_18247));
            } else {
                removePlayer(player);
            }
        }

        public void updatePlayers(List<class_3222> players) {
            for (class_3222 player : List.copyOf(players)) updatePlayer(player);
        }

        public void removePlayer(class_3222 player) {
            if (seenBy.remove(player)) player.field_13987.send(new class_2716(field_18247.getId()));
        }

        /** removePlayer. */
        public void method_18733(class_3222 player) { removePlayer(player); }

        void broadcastRemoved() {
            for (class_3222 player : List.copyOf(seenBy)) removePlayer(player);
        }
    }
}
