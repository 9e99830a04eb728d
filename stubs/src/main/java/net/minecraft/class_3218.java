// Stand-in for Minecraft's ServerLevel under its Fabric intermediary name (class_3218): a server world with entities, players and blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final String dimension;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private final Map<BlockPos, String> blocks = new HashMap<>();
    private final class_3215 chunkSource = new class_3215(this);

    public class_3218(MinecraftServer server, String dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    public MinecraftServer getServer() { return server; }

    public String dimension() { return dimension; }

    public class_3215 getChunkSource() { return chunkSource; }

    public class_3215 method_14178() { return getChunkSource(); }

    /** Adds a new entity; false when one with its id is already here. */
    public boolean addFreshEntity(class_1297 entity) {
        // Duplicates are matched by numeric id; Minecraft's entity manager rejects a repeated UUID
        // instead.
        if (entities.containsKey(entity.getId()) || entity.isRemoved()) return false;
        entities.put(entity.getId(), entity);
        entity.setLevelCallback(() -> removeEntity(entity));
        chunkSource.addEntity(entity);
        return true;
    }

    public boolean method_8649(class_1297 entity) { return addFreshEntity(entity); }

    private void removeEntity(class_1297 entity) {
        if (entities.remove(entity.getId(), entity)) chunkSource.removeEntity(entity);
    }

    @Override public class_1297 getEntity(int id) { return entities.get(id); }

    public class_1297 method_8469(int id) { return getEntity(id); }

    public Collection<class_1297> getEntities() { return entities.values(); }

    public List<class_3222> players() { return players; }

    public void addNewPlayer(class_3222 player) {
        players.add(player);
        entities.put(player.getId(), player);
        chunkSource.addEntity(player);
    }

    public void removePlayerImmediately(class_3222 player) {
        if (!players.remove(player)) return;
        entities.remove(player.getId(), player);
        chunkSource.removeEntity(player);
    }

    /** Ticks the entities (players tick through their connections), then tracking. */
    public void tick() {
        for (class_1297 entity : List.copyOf(entities.values())) {
            if (!(entity instanceof class_3222) && !entity.isRemoved()) entity.tick();
        }
        chunkSource.tick();
    }

    @Override public Scoreboard getScoreboard() { return server.getScoreboard(); }

    /** Everyone in this level but {@code except} hears the sound at {@code source}. */
    @Override public void playSound(Player except, Entity source, class_3414 sound, float volume, float pitch) {
        // Reaches every player in this level at any distance; Minecraft limits it to players near
        // the source.
        for (class_3222 player : List.copyOf(players)) {
            if (player != except) player.field_13987.send(new class_2765(sound, (class_1297) source, volume, pitch));
        }
    }

    /**
     * An unset position gives null here; Minecraft's getBlockState gives air.
     */
    public String getBlock(BlockPos pos) { return blocks.get(pos); }

    public void setBlock(BlockPos pos, String block) { blocks.put(pos, block); }

    /**
     * Only forgets the block; Minecraft's destroyBlock also plays break effects and can drop
     * items.
     */
    public boolean destroyBlock(BlockPos pos) { return blocks.remove(pos) != null; }

    @Override public String toString() { return "ServerLevel[" + dimension + "]"; }
}
