// Stand-in for Minecraft's CommandSourceStack under its Fabric intermediary name (class_2168).
package net.minecraft;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

public class class_2168 extends CommandSourceStack {
    public class_2168(MinecraftServer server, class_1297 entity, class_243 position, class_3218 level) {
        super(server, entity, position, level);
    }

    /** The console's source: no entity, at the overworld's origin. */
    public static class_2168 console(MinecraftServer server) {
        return new class_2168(server, null, class_243.field_1353, server.overworld());
    }

    /** An entity's source: the entity, where it stands. */
    public static class_2168 of(class_1297 entity) {
        class_3218 level = (class_3218) entity.level();
        return new class_2168(level.getServer(), entity, new class_243(entity.getX(), entity.getY(), entity.getZ()), level);
    }

    /** getServer. */
    public MinecraftServer method_9211() { return getServer(); }

    /** getEntity. */
    public class_1297 method_9228() { return (class_1297) getEntity(); }

    @Override public Collection<String> getOnlinePlayerNames() { return super.getOnlinePlayerNames(); }
}
