// Stand-in for Minecraft's ServerChunkCache under its Fabric intermediary name (class_3215): where a level's entities are tracked.
package net.minecraft;

import net.minecraft.server.level.ChunkMap;

public class class_3215 {
    public final ChunkMap chunkMap;

    public class_3215(class_3218 level) {
        this.chunkMap = new ChunkMap(level);
    }

    /** Starts tracking the entity for the players who can see it. */
    public void addEntity(class_1297 entity) { chunkMap.addEntity(entity); }

    public void method_18755(class_1297 entity) { addEntity(entity); }

    /** Stops tracking the entity; its viewers are told it is gone. */
    public void removeEntity(class_1297 entity) { chunkMap.removeEntity(entity); }

    public void method_18753(class_1297 entity) { removeEntity(entity); }

    public void tick() { chunkMap.tick(); }
}
