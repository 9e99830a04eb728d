// Stand-in for Forge's net.minecraftforge.network.HandshakeMessages (the client's FML handshake answers).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.ModList;

public class HandshakeMessages {
    private HandshakeMessages() {}

    /** The client's list of mod ids, filled from the loaded mods. */
    public static class C2SModListReply {
        private List<String> mods;

        public C2SModListReply() {
            this.mods = new ArrayList<>(ModList.get().modIds());
        }

        public List<String> getModList() {
            return mods;
        }

        public void encode(FriendlyByteBuf buffer) {
            LoginWrapper.writeVarInt(buffer, mods.size());
            for (String mod : mods) LoginWrapper.writeString(buffer, mod);
        }
    }

    /** Acknowledges a server handshake message; it has no body. */
    public static class C2SAcknowledge {
        public C2SAcknowledge() {}

        public void encode(FriendlyByteBuf buffer) {}
    }
}
