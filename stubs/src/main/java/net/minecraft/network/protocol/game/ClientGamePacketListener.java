// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (the client's play-phase packet handlers; unhandled kinds are ignored).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);

    /**
     * These handlers are empty defaults here, while Minecraft declares each one abstract for the
     * client to implement.
     */
    default void handleLogin(ClientboundLoginPacket packet) {
    }

    default void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
    }

    default void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket packet) {
    }

    default void handleSystemChat(ClientboundSystemChatPacket packet) {
    }

    default void handleContainerContent(ClientboundContainerSetContentPacket packet) {
    }

    default void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
    }

    default void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
    }

    default void handleChunkBlocksUpdate(ClientboundSectionBlocksUpdatePacket packet) {
    }
}
