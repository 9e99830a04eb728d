// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerGamePacketListener (the server's play-phase packet handlers; unhandled kinds are ignored).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Each handler here is an empty default, while Minecraft declares them abstract, so there each
 * must be implemented.
 */
public interface ServerGamePacketListener extends PacketListener {
    default void handleCustomPayload(net.minecraft.class_2817 packet) {
    }

    default void handleChat(ServerboundChatPacket packet) {
    }

    default void handleChatCommand(ServerboundChatCommandPacket packet) {
    }

    default void handleCustomCommandSuggestions(ServerboundCommandSuggestionPacket packet) {
    }

    default void handlePlayerAction(ServerboundPlayerActionPacket packet) {
    }

    default void handleMovePlayer(ServerboundMovePlayerPacket packet) {
    }

    default void handlePlayerCommand(ServerboundPlayerCommandPacket packet) {
    }

    default void handleUseItem(ServerboundUseItemPacket packet) {
    }

    default void handleUseItemOn(ServerboundUseItemOnPacket packet) {
    }

    default void handleInteract(ServerboundInteractPacket packet) {
    }

    default void handleContainerClick(ServerboundContainerClickPacket packet) {
    }

    default void handleAnimate(ServerboundSwingPacket packet) {
    }

    default void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
    }

    default void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) {
    }
}
