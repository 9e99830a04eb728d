// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket (a container's contents resent; items are not stood in).
package net.minecraft.network.protocol.game;

import net.minecraft.class_2596;
import net.minecraft.network.FriendlyByteBuf;

/** Made only by the host, so it carries the intermediary packet type as well. */
public class ClientboundContainerSetContentPacket implements class_2596<ClientGamePacketListener> {
    private final int containerId;
    private final int stateId;

    public ClientboundContainerSetContentPacket(int containerId, int stateId) {
        this.containerId = containerId;
        this.stateId = stateId;
    }

    public int getContainerId() {
        return this.containerId;
    }

    public int getStateId() {
        return this.stateId;
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeByte(this.containerId);
        buffer.writeVarInt(this.stateId);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleContainerContent(this);
    }
}
