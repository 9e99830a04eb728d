/*
 * Substitutes server-marked nicknames into player names, using a cache tied to one
 * ClientPacketListener held in owner. Whenever a different listener appears, the map is cleared
 * before use. close clears it on the client executor once the owner's connection is closed. A
 * display name counts only if its style insertion is exactly the marker prefix followed by that
 * player's UUID, and the cached copy drops that insertion. display rebuilds a component tree,
 * swapping each literal equal to the account name for the nickname.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

/** Captures marked nickname display names from tab-list player info updates. */
public final class NicknameDisplay {
    /**
     * Keyed by player UUID. New keys stop being added at 512 entries, but existing keys are still
     * refreshed.
     */
    private static final Map<UUID, Component> names = new HashMap<>();
    private static ClientPacketListener owner;

    private NicknameDisplay() {}

    public static void updated(ClientPacketListener listener, ClientboundPlayerInfoUpdatePacket packet) {
        // Ignores packets from any listener other than the client's current one, and any packet
        // outside an active network session.
        if (Minecraft.m_91087_().m_91403_() != listener || !NetworkAccess.active()) return;
        if (owner != listener) {
            owner = listener;
            names.clear();
        }
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.m_246778_())
            capture(listener, entry.f_244142_());
    }

    public static void removed(ClientPacketListener listener, List<UUID> players) {
        // Ignored unless it comes from the owning listener, so a stale listener cannot remove a
        // newer listener's entries.
        if (owner != listener) return;
        players.forEach(names::remove);
    }

    public static Component name(UUID player, Component fallback) {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        if (!NetworkAccess.active() || listener == null) return fallback;
        if (owner != listener) {
            owner = listener;
            names.clear();
        }
        // A miss reads the player's info from the listener. Players without a marked name stay
        // absent, so they are re-read on every call and get the fallback.
        if (!names.containsKey(player)) capture(listener, player);
        // Both the cached nickname and the fallback pass through ChatAnimationClient.renderName.
        return ChatAnimationClient.renderName(names.getOrDefault(player, fallback));
    }

    private static void capture(ClientPacketListener listener, UUID player) {
        PlayerInfo info = listener.m_104949_(player);
        Component display = info == null ? null : info.m_105342_();
        // A missing or unmarked display name evicts any cached entry, so a player whose marker
        // disappears goes back to the fallback.
        if (display == null || !("norrania:nick:1:" + player).equals(display.m_7383_().m_131189_())) {
            names.remove(player);
            return;
        }
        // Existing keys are always updated. A new key is added only while fewer than 512 are
        // cached, so the 513th distinct player is simply not cached.
        if (names.containsKey(player) || names.size() < 512) {
            // Keep a copy without the marker insertion.
            names.put(player, display.m_6881_().m_6270_(display.m_7383_().m_131138_(null)));
        }
    }

    public static Component display(UUID player, Component fallback, String accountName) {
        // A null fallback tells "no nickname" apart from a real name. Without a nickname the
        // original component is returned as is.
        Component nickname = name(player, null);
        return nickname == null ? fallback : replaceAccountName(fallback, accountName, nickname);
    }

    private static Component replaceAccountName(
            Component source, String accountName, Component nickname) {
        // A literal node whose text equals accountName becomes a copy of the nickname, restyled
        // from the nickname's and the source's styles. Any other node is rebuilt from its own
        // contents and style. For "[VIP] " + "Steve" with account Steve, only the "Steve" node is
        // swapped.
        MutableComponent result = source.m_214077_() instanceof LiteralContents literal
                && literal.f_237368_().equals(accountName)
                ? nickname.m_6881_().m_130948_(nickname.m_7383_().m_131146_(source.m_7383_()))
                : MutableComponent.m_237204_(source.m_214077_()).m_6270_(source.m_7383_());
        // Children are rebuilt recursively and appended, so an account-name literal at any depth
        // is replaced.
        for (Component child : source.m_7360_())
            result.m_7220_(replaceAccountName(child, accountName, nickname));
        return result;
    }

    public static void close(Connection connection) {
        // Runs on the client executor, not the caller's thread. It only clears when the owning
        // listener belongs to the closed connection.
        Minecraft.m_91087_().execute(() -> {
            if (owner != null && owner.m_104910_() == connection) {
                owner = null;
                names.clear();
            }
        });
    }
}
