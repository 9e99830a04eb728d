// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket (a mod payload from the client).
package net.minecraft.network.protocol.game;

import net.minecraft.class_2817;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The program makes payloads under both names and checks them under both, so this extends the intermediary class. */
public class ServerboundCustomPayloadPacket extends class_2817 {
    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        super(identifier, data);
    }

    public ServerboundCustomPayloadPacket(FriendlyByteBuf buffer) {
        super(buffer);
    }

    public ResourceLocation m_179589_() {
        return getIdentifier();
    }

    public FriendlyByteBuf m_179590_() {
        return getData();
    }
}
