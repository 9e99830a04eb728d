// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (the level the client shows, fed by its play listener).
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends class_1937 {
    private final ClientPacketListener f_104561_;
    private final Scoreboard scoreboard = new Scoreboard();
    private final Map<Integer, Entity> entitiesById = new ConcurrentHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final java.util.Set<Long> loadedChunks = ConcurrentHashMap.newKeySet();

    public ClientLevel(ClientPacketListener connection) {
        super(true);
        this.f_104561_ = connection;
    }

    public ClientPacketListener getConnection() {
        return this.f_104561_;
    }

    private double slownessFactor = 1.0D;

    /** Added to the client level by Smooth Movement: how much slower than real time the level runs. */
    public double getSlownessFactor() {
        return this.slownessFactor;
    }

    /** Stand-in host: Smooth Movement's measured slowness. */
    public void setSlownessFactor(double slownessFactor) {
        this.slownessFactor = slownessFactor;
    }

    /** The chunk at chunk coordinates x, z has arrived. */
    public void loadChunk(int x, int z) {
        this.loadedChunks.add((long) x << 32 | (z & 0xFFFFFFFFL));
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        return this.loadedChunks.contains((long) (pos.getX() >> 4) << 32 | ((pos.getZ() >> 4) & 0xFFFFFFFFL));
    }

    /** Blocks the client has been told about; anything else is air. */
    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        return this.blocks.put(pos, state) != state;
    }

    @Override
    public RegistryAccess registryAccess() {
        return this.f_104561_.registryAccess();
    }

    public void addEntity(int id, Entity entity) {
        entity.setId(id);
        this.entitiesById.put(id, entity);
    }

    public void removeEntity(int id) {
        this.entitiesById.remove(id);
    }

    @Override
    public Entity getEntity(int id) {
        return this.entitiesById.get(id);
    }

    public Entity m_6815_(int id) {
        return getEntity(id);
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.entitiesById.values();
    }

    @Override
    public Iterable<? extends Entity> getAllEntities() {
        return this.entitiesById.values();
    }

    @Override
    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    /** Stand-in host: the sounds this level played, oldest first. */
    public final java.util.List<class_3414> played = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The client plays the sound itself, not sent anywhere. */
    @Override
    public void playSound(Player except, Entity source, class_3414 sound, float volume, float pitch) {
        this.played.add(sound);
    }
}
