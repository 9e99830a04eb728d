// Stand-in for Minecraft's intermediary net.minecraft.class_634 (ClientPacketListener); the host creates this class.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

public class class_634 extends ClientPacketListener {
    public class_634(Minecraft minecraft, Screen parent, class_2535 connection, ServerData serverData, GameProfile profile) {
        super(minecraft, parent, connection, serverData, profile);
    }

    public class_2535 method_48296() {
        return (class_2535) getConnection();
    }

    /** Intermediary-typed payloads arrive here first (see class_2658.handle), so injections naming this class see them. */
    public void handleCustomPayload(class_2658 packet) {
        super.handleCustomPayload(packet);
    }

    @Override
    public void handleLogin(net.minecraft.network.protocol.game.ClientboundLoginPacket packet) {
        super.handleLogin(packet);
    }

    @Override
    public void onDisconnect(Component reason) {
        super.onDisconnect(reason);
    }
}
