// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /**
     * Registers a receiver on the current play connection (the one being initialised or the one
     * connected); false when the channel already has one.
     */
    public static boolean registerReceiver(class_2960 channel, PlayChannelHandler handler) {
        return ClientNetworkingImpl.registerPlayReceiver(channel, handler);
    }

    /** The same, for a channel held under its Mojang type (the stand-in's ids are all class_2960s by value). */
    public static boolean registerReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return registerReceiver(channel instanceof class_2960 id ? id : new class_2960(channel.getNamespace(), channel.getPath()), handler);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        /** Called on the network thread. */
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
