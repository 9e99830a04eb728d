// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (the client's play-phase listener).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;

import standin.Host;

/**
 * Handlers here run on whatever thread calls them, unlike Minecraft's, which first hand most
 * packets to the client thread through PacketUtils.ensureRunningOnSameThread.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft f_104888_;
    private final Screen f_104886_;
    private final Connection f_104885_;
    private final ServerData f_104887_;
    private final GameProfile f_104891_;
    private ClientLevel f_104889_;
    private final Map<UUID, PlayerInfo> playerInfoMap = new ConcurrentHashMap<>();
    private final CommandDispatcher<SharedSuggestionProvider> commands = new CommandDispatcher<>();
    /** The loader's client-side commands, built on joining. */
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final ClientSuggestionProvider suggestionsProvider;
    /** The registries the server synced: of the vanilla damage types, the one the program looks up. */
    private final RegistryAccess registryAccess = RegistryAccess.of(Map.of(net.minecraft.core.registries.Registries.DAMAGE_TYPE,
            new net.minecraft.core.MappedRegistry<>(net.minecraft.core.registries.Registries.DAMAGE_TYPE) {{
                register(net.minecraft.world.damagesource.DamageTypes.PLAYER_ATTACK.location(), new net.minecraft.world.damagesource.DamageType("player"));
            }}));
    private boolean closed;

    public ClientPacketListener(Minecraft minecraft, Screen parent, Connection connection, ServerData serverData,
            GameProfile profile) {
        this.f_104888_ = minecraft;
        this.f_104886_ = parent;
        this.f_104885_ = connection;
        this.f_104887_ = serverData;
        this.f_104891_ = profile;
        this.suggestionsProvider = new ClientSuggestionProvider(this, minecraft);
        if (this instanceof class_634 intermediary && minecraft instanceof class_310 client) {
            ClientNetworkingImpl.startPlay(intermediary, client);
        }
    }

    /** The server lets the player join: a new level with the local player in it. */
    @Override
    public void handleLogin(ClientboundLoginPacket packet) {
        ClientLevel level = new net.minecraft.class_638(this);
        this.f_104889_ = level;
        this.f_104888_.setLevel(level);
        LocalPlayer player = new LocalPlayer(this.f_104888_, level, this);
        level.addEntity(packet.playerId(), player);
        this.f_104888_.f_91074_ = player;
        this.f_104888_.f_91072_ = new net.minecraft.class_636(this.f_104888_, this);
        this.f_104888_.setPendingConnection(null);
        Host.current().registerClientCommands(this.clientCommands);
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = this.f_104889_ == null ? null : this.f_104889_.getEntity(packet.id());
        if (entity != null) {
            entity.getEntityData().assignValues(packet.packedItems());
        }
    }

    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        if (this.f_104889_ != null) this.f_104889_.setBlock(packet.getPos(), packet.getBlockState());
    }

    @Override
    public void handleChunkBlocksUpdate(ClientboundSectionBlocksUpdatePacket packet) {
        if (this.f_104889_ != null) packet.runUpdates(this.f_104889_::setBlock);
    }

    /**
     * Only display names are applied here, unlike Minecraft, whose listener also applies the
     * latency, game mode, listed and chat-session actions.
     */
    @Override
    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.newEntries()) {
            this.playerInfoMap.putIfAbsent(entry.profileId(), new PlayerInfo(entry.profile()));
        }
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.entries()) {
            PlayerInfo info = this.playerInfoMap.get(entry.profileId());
            if (info != null && packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME)) {
                info.setTabListDisplayName(entry.displayName());
            }
        }
    }

    @Override
    public void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket packet) {
        for (UUID id : packet.profileIds()) this.playerInfoMap.remove(id);
    }

    /** A server message goes into the chat (an action-bar message is not kept). */
    @Override
    public void handleSystemChat(net.minecraft.network.protocol.game.ClientboundSystemChatPacket packet) {
        if (!packet.overlay()) this.f_104888_.f_91065_.getChat().addMessage(packet.content());
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public RegistryAccess m_105152_() {
        return registryAccess();
    }

    /**
     * A mod payload: the loader's receivers take it when one is registered for its channel
     * (on the network thread, as the loaders do); vanilla ignores other channels.
     */
    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        FriendlyByteBuf data = packet.getData();
        // Forge hands payloads of its own channels (fml:handshake) to their SimpleChannel first.
        if (standin.Launcher.loader().equals("forge") && net.minecraftforge.network.NetworkHooks.onCustomPayload(
                packet.getIdentifier(), data, this.f_104885_, net.minecraftforge.network.NetworkDirection.PLAY_TO_CLIENT, -1)) {
            return;
        }
        if (ClientNetworkingImpl.receivePlay((class_310) this.f_104888_, (class_634) this,
                (class_2960) packet.getIdentifier(), data instanceof class_2540 buffer ? buffer : new class_2540(data),
                new PacketSender() {})) {
            return;
        }
        data.release();
    }

    /**
     * Minecraft's listener clears the level and then shows a disconnected screen with the reason;
     * this stub only clears the level and ignores the reason.
     */
    @Override
    public void onDisconnect(Component reason) {
        this.f_104888_.clearLevel(null);
    }

    public void send(Packet<?> packet) {
        this.f_104885_.send(packet);
    }

    public void m_104955_(Packet<?> packet) {
        send(packet);
    }

    @Override
    public Connection getConnection() {
        return this.f_104885_;
    }

    public Connection m_104910_() {
        return getConnection();
    }

    public CommandDispatcher<SharedSuggestionProvider> getCommands() {
        return this.commands;
    }

    public ClientSuggestionProvider getSuggestionsProvider() {
        return this.suggestionsProvider;
    }

    /** A client command (as the loaders do) runs here, its error shown in chat; others go to the server. */
    public void sendCommand(String command) {
        if (this.clientCommands.getRoot().getChild(command.split(" ", 2)[0]) != null) {
            try {
                this.clientCommands.execute(command, new CommandSourceStack(null, this.f_104888_.f_91074_, null, null));
            } catch (CommandSyntaxException error) {
                this.f_104888_.f_91065_.getChat().addMessage(Component.literal(error.getMessage()));
            }
            return;
        }
        send(new ServerboundChatCommandPacket(command));
    }

    public void sendChat(String message) {
        send(new ServerboundChatPacket(message));
    }

    public GameProfile getLocalGameProfile() {
        return this.f_104891_;
    }

    public ServerData getServerData() {
        return this.f_104887_;
    }

    public ClientLevel getLevel() {
        return this.f_104889_;
    }

    /** The level this listener plays in; the host sets it where vanilla handles the login packet. */
    public void setLevel(ClientLevel level) {
        this.f_104889_ = level;
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return this.playerInfoMap.get(id);
    }

    public PlayerInfo m_104949_(UUID id) {
        return getPlayerInfo(id);
    }

    /** Leaves the world: the loaders' play listeners end here. */
    public void close() {
        if (this.closed) return;
        this.closed = true;
        ClientNetworkingImpl.endPlay((class_634) this);
    }
}
