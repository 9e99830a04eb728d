// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (who runs a command, where, on which server); the host makes class_2168s.
package net.minecraft.commands;

import java.util.Arrays;
import java.util.Collection;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final Vec3 position;
    private final Level level;

    public CommandSourceStack(MinecraftServer server, Entity entity, Vec3 position, Level level) {
        this.server = server;
        this.entity = entity;
        this.position = position;
        this.level = level;
    }

    public MinecraftServer getServer() { return server; }

    /** The entity running the command, or null (e.g. the console). */
    public Entity getEntity() { return entity; }

    public Vec3 getPosition() { return position; }

    public Level getLevel() { return level; }

    /** The names offered when completing a player argument. */
    public Collection<String> getOnlinePlayerNames() {
        return Arrays.asList(server.getPlayerList().getPlayerNamesArray());
    }
}
