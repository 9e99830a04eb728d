// Stand-in for Minecraft's ServerPlayer under its Fabric intermediary name (class_3222).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class class_3222 extends ServerPlayer {
    /** server. */
    public final MinecraftServer field_13995;
    /** connection: set when the player list places the player. */
    public class_3244 field_13987;
    private class_2561 tabListDisplayName;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.field_13995 = server;
        initMenu(field_7498);
    }

    public class_3218 serverLevel() { return (class_3218) level(); }

    public class_3218 method_51469() { return serverLevel(); }

    /** The name the tab list shows instead of the account name, or null. */
    public class_2561 getTabListDisplayName() { return tabListDisplayName; }

    public void setTabListDisplayName(class_2561 name) { this.tabListDisplayName = name; }

    /** The player's tick, run by its connection once per server tick. */
    public void doTick() {
        super.tick();
    }

    /** Ticked by its connection, not by the level. */
    @Override public void tick() {
    }

    /** Opens a screen on the player's client. */
    public void openMenu(class_1703 menu) {
        if (field_7512 != field_7498) closeContainer();
        initMenu(menu);
        field_7512 = menu;
    }

    private void initMenu(class_1703 menu) {
        menu.setSynchronizer(open -> {
            if (field_13987 != null) field_13987.send(new ClientboundContainerSetContentPacket(open.containerId, open.getStateId()));
        });
    }

    @Override public void closeContainer() {
        if (field_13987 != null) field_13987.send(new class_2645(field_7512.containerId));
        super.closeContainer();
    }

    /** Moves the player to {@code level} (or within its own) and tells the client. */
    public void teleportTo(class_3218 level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            serverLevel().removePlayerImmediately(this);
            setLevel(level);
            moveTo(x, y, z, yRot, xRot);
            level.addNewPlayer(this);
        }
        field_13987.teleport(x, y, z, yRot, xRot);
    }
}
