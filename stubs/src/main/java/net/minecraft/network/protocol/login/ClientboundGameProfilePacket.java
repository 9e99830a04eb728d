// Stand-in for Minecraft's net.minecraft.network.protocol.login.ClientboundGameProfilePacket (login succeeded: the player's profile).
package net.minecraft.network.protocol.login;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundGameProfilePacket implements Packet<ClientLoginPacketListener> {
    private final GameProfile gameProfile;

    public ClientboundGameProfilePacket(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    /**
     * The profile's properties are left out, but Minecraft writes them after the name.
     */
    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUUID(this.gameProfile.getId());
        buffer.writeUtf(this.gameProfile.getName());
    }

    @Override
    public void handle(ClientLoginPacketListener listener) {
        listener.handleGameProfile(this);
    }

    public GameProfile getGameProfile() {
        return this.gameProfile;
    }
}
