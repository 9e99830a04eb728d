// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.fabric.impl.networking.client.ClientNetworkingImpl;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_635;
import net.minecraft.resources.ResourceLocation;

public final class ClientLoginNetworking {
    private ClientLoginNetworking() {}

    /** Registers a receiver for every login; false when the channel already has one. */
    public static boolean registerGlobalReceiver(class_2960 channel, LoginQueryRequestHandler handler) {
        return ClientNetworkingImpl.registerGlobalLoginReceiver(channel, handler);
    }

    /** The same, for a channel held under its Mojang type (the stand-in's ids are all class_2960s by value). */
    public static boolean registerGlobalReceiver(ResourceLocation channel, LoginQueryRequestHandler handler) {
        return registerGlobalReceiver(channel instanceof class_2960 id ? id : new class_2960(channel.getNamespace(), channel.getPath()), handler);
    }

    @FunctionalInterface
    public interface LoginQueryRequestHandler {
        /** A future completing with null answers that the query was not understood. */
        CompletableFuture<class_2540> receive(class_310 client, class_635 handler, class_2540 buf,
                Consumer<GenericFutureListener<? extends Future<? super Void>>> listenerAdder);
    }
}
