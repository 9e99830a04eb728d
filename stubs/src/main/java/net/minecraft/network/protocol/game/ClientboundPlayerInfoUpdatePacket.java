// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket (tab-list entries added or changed).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** The host creates the intermediary subclass, which holds the entries. */
public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<Action> actions;

    protected ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions) {
        this.actions = actions;
    }

    public EnumSet<Action> actions() {
        return this.actions;
    }

    public List<? extends Entry> entries() {
        // This is always empty in this stub, where Minecraft returns the packet's own entries, so
        // only a subclass that overrides it yields any.
        return List.of();
    }

    /** Entries of players being added and listed. */
    public List<Entry> newEntries() {
        return this.actions.contains(Action.ADD_PLAYER)
                ? entries().stream().filter(Entry::listed).map(entry -> (Entry) entry).toList()
                : List.of();
    }

    public EnumSet<Action> m_246793_() {
        return actions();
    }

    public List<? extends Entry> m_246778_() {
        return entries();
    }

    public List<Entry> m_247457_() {
        return newEntries();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        // Minecraft writes the action set and the entries, while this stub cannot be serialised at
        // all.
        throw new UnsupportedOperationException("the stand-in passes this packet as an object");
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handlePlayerInfoUpdate(this);
    }

    public enum Action {
        ADD_PLAYER,
        INITIALIZE_CHAT,
        UPDATE_GAME_MODE,
        UPDATE_LISTED,
        UPDATE_LATENCY,
        UPDATE_DISPLAY_NAME
    }

    /**
     * This entry lacks the game mode and chat session that Minecraft's entry record carries.
     */
    public static class Entry {
        private final UUID profileId;
        private final GameProfile profile;
        private final boolean listed;
        private final int latency;
        private final Component displayName;

        public Entry(UUID profileId, GameProfile profile, boolean listed, int latency, Component displayName) {
            this.profileId = profileId;
            this.profile = profile;
            this.listed = listed;
            this.latency = latency;
            this.displayName = displayName;
        }

        public UUID profileId() {
            return this.profileId;
        }

        public GameProfile profile() {
            return this.profile;
        }

        public boolean listed() {
            return this.listed;
        }

        public int latency() {
            return this.latency;
        }

        public Component displayName() {
            return this.displayName;
        }

        public UUID f_244142_() {
            return profileId();
        }
    }
}
