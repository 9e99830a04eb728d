// Stand-in for Minecraft's PlayerList under its Fabric intermediary name (class_3324): the players on the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Map<UUID, class_3222> playersByUUID = new HashMap<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /**
     * A player who has logged in on {@code connection} joins: everyone learns of the player, the
     * player learns of everyone, and the player enters its level.
     */
    public void placeNewPlayer(class_2535 connection, class_3222 player) {
        class_3244 listener = new class_3244(server, connection, player);
        connection.setListener(listener);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        broadcastAll(class_2703.method_43886(List.of(player)));
        listener.send(class_2703.method_43886(players));
        player.serverLevel().addNewPlayer(player);
    }

    /** A player leaves: out of its level, out of the list, and off everyone's tab list. */
    public void remove(class_3222 player) {
        player.serverLevel().removePlayerImmediately(player);
        players.remove(player);
        if (playersByUUID.get(player.getUUID()) == player) playersByUUID.remove(player.getUUID());
        broadcastAll(new class_7828(List.of(player.getUUID())));
    }

    /** Replaces a dead (or returning) player with a new object on the same connection. */
    public class_3222 respawn(class_3222 player, boolean keepEverything) {
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player);
        class_3222 replacement = new class_3222(server, player.serverLevel(), player.getGameProfile());
        replacement.field_13987 = player.field_13987;
        replacement.field_13987.field_14140 = replacement;
        replacement.setId(player.getId());
        replacement.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        if (keepEverything) replacement.totalExperience = player.totalExperience;
        replacement.serverLevel().addNewPlayer(replacement);
        players.add(replacement);
        playersByUUID.put(replacement.getUUID(), replacement);
        return replacement;
    }

    public List<class_3222> getPlayers() { return players; }

    public List<class_3222> method_14571() { return getPlayers(); }

    public class_3222 getPlayer(UUID id) { return playersByUUID.get(id); }

    public class_3222 method_14602(UUID id) { return getPlayer(id); }

    public class_3222 getPlayerByName(String name) {
        for (class_3222 player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public String[] getPlayerNamesArray() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).getGameProfile().getName();
        return names;
    }

    public int getPlayerCount() { return players.size(); }

    public void broadcastAll(class_2596<?> packet) {
        for (class_3222 player : players) player.field_13987.send(packet);
    }

    /** A player's chat message, sent to everyone. */
    public void broadcastChatMessage(class_2561 message, class_3222 sender) {
        for (class_3222 player : players) player.field_13987.send(new class_7438(sender.getUUID(), message));
    }

    /** A player's tab-list entry changes (e.g. its display name): everyone is told. */
    public void broadcastPlayerInfo(class_3222 player, ClientboundPlayerInfoUpdatePacket.Action action) {
        broadcastAll(new class_2703(EnumSet.of(action), List.of(player)));
    }
}
