/*
 * Sets up a client mod's commands and networking through Fabric when the client starts. Client
 * commands are passed to LoadingCommands by wrapping the Fabric dispatcher in a
 * RegisterClientCommandsEvent. Play-channel receivers are added again on each new connection that
 * NetworkAccess permits, and they hand either the raw buffer or a size-checked byte copy to a
 * handler class. Login-query receivers are registered once, globally, and check
 * NetworkAccess.eligible on each query. They then copy the payload, get an answer from
 * RegionalControl, PackIdentityProtocol, TransferControl or HubControl, and send it back, or send
 * an empty reply when any step declines.
 */
package com.zenvotec.progressivevelocity;

import com.norrania.arcade.ArcadeGame;
import com.zenvotec.progressivevelocity.client.ArcadeClient;
import com.zenvotec.progressivevelocity.client.ChatAnimationClient;
import com.zenvotec.progressivevelocity.client.CreeperRunClient;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.client.HubGlow;
import com.zenvotec.progressivevelocity.client.LoadingCommands;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.zenvotec.progressivevelocity.client.RegionalControl;
import com.zenvotec.progressivevelocity.client.TransferControl;
import com.zenvotec.progressivevelocity.mixin.LoginConnectionAccessor;
import com.zenvotec.progressivevelocity.protocol.PackIdentityProtocol;
import com.mojang.brigadier.CommandDispatcher;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientLoginNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_7648;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;

public final class ProgressiveVelocity implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The Fabric dispatcher is cast to a raw CommandDispatcher so it can be wrapped in the
        // event type that LoadingCommands.register accepts.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, context) -> LoadingCommands.register(new RegisterClientCommandsEvent((CommandDispatcher) dispatcher)));
        // Play-channel handlers are only installed on connections that NetworkAccess permits.
        ClientPlayConnectionEvents.INIT.register((network, client) -> {
            // Returning early leaves this connection with none of the receivers below, whereas the
            // login receivers further down check NetworkAccess.eligible instead.
            if (!NetworkAccess.permits(network.method_48296())) return;

            // Each arcade game is handled on both its game channel and its launch channel.
            for (ArcadeGame game : new ArcadeGame[] {ArcadeGame.FLAPPY_CHICKEN, ArcadeGame.MINECART}) {
                // Two games with two channels each gives four receivers, all routed to
                // ArcadeClient.
                for (String name : new String[] {game.channel(), game.launchChannel()}) {
                    class_2960 channel = new class_2960(name);
                    // The lambda captures this iteration's channel identifier, so
                    // ArcadeClient.receive learns which of the four channels a packet arrived on.
                    ClientPlayNetworking.registerReceiver(channel, (handlerClient, handler, buffer, responseSender) ->
                            ArcadeClient.receive(handler, channel, buffer));
                }
            }
            ClientPlayNetworking.registerReceiver(HubGlow.CHANNEL, (handlerClient, handler, buffer, responseSender) ->
                    HubGlow.receive(handler, buffer));
            ClientPlayNetworking.registerReceiver(CreeperRunClient.OPEN_CHANNEL, (handlerClient, handler, buffer, responseSender) ->
                    CreeperRunClient.receiveLaunch(handler, buffer));
            ClientPlayNetworking.registerReceiver(CreeperRunClient.CHANNEL, (handlerClient, handler, buffer, responseSender) ->
                    CreeperRunClient.receive(handler, buffer));
            ClientPlayNetworking.registerReceiver(ChatAnimationClient.CHANNEL, (handlerClient, handler, buffer, responseSender) ->
                    ChatAnimationClient.receive(handler, buffer));
            ClientPlayNetworking.registerReceiver(RegionalControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
                // Reject before materialising the payload so an oversized packet allocates nothing.
                if (buffer.readableBytes() > 4112) return;
                // getBytes with an explicit index copies the readable bytes without moving the
                // reader index; an empty buffer yields a zero-length array, which is still passed
                // on.
                byte[] payload = new byte[buffer.readableBytes()];
                buffer.getBytes(buffer.readerIndex(), payload);
                RegionalControl.receive(handler.method_48296(), payload);
            });
            ClientPlayNetworking.registerReceiver(TransferControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
                // Reject oversize before allocating.
                if (buffer.readableBytes() > 276) return;
                byte[] payload = new byte[buffer.readableBytes()];
                buffer.getBytes(buffer.readerIndex(), payload);
                TransferControl.receive(handler.method_48296(), payload);
            });
            ClientPlayNetworking.registerReceiver(HubControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
                // false marks a play-phase message, and the login receiver below calls the same
                // method with true; a null answer means nothing is sent back.
                var answer = HubControl.receive(handler.method_48296(), buffer, false);
                if (answer != null) {
                    class_2540 payload = new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(answer.encode()));
                    // The reply goes out on HubControl's own channel, and the listener releases
                    // the wrapped buffer once the send completes.
                    handler.method_48296().method_10752(new class_2817(HubControl.CHANNEL, payload), class_7648.method_45084(payload::release));
                }
            });
        });
        // Login receivers are global, so unlike the play receivers they are registered once and
        // the connection check runs on every query instead.
        ClientLoginNetworking.registerGlobalReceiver(RegionalControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
            // Completing with null answers the query with no payload, so an ineligible connection,
            // an oversized payload and a declined claim all produce the same empty reply.
            if (!NetworkAccess.eligible(((LoginConnectionAccessor) handler).progressivevelocity$connection())) return CompletableFuture.completedFuture(null);
            if (buffer.readableBytes() > 4112) return CompletableFuture.completedFuture(null);
            byte[] payload = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), payload);
            byte[] answer = RegionalControl.claim(((LoginConnectionAccessor) handler).progressivevelocity$connection(), payload);
            if (answer == null) return CompletableFuture.completedFuture(null);
            class_2540 response = new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(answer));
            // Releases the response buffer after it has been sent; each login receiver below
            // repeats this pattern.
            responseSender.accept(future -> response.release());
            return CompletableFuture.completedFuture(response);
        });
        ClientLoginNetworking.registerGlobalReceiver(new class_2960(PackIdentityProtocol.CHANNEL), (handlerClient, handler, buffer, responseSender) -> {
            if (!NetworkAccess.eligible(((LoginConnectionAccessor) handler).progressivevelocity$connection())) return CompletableFuture.completedFuture(null);
            // Unlike the other channels, the challenge must be exactly REQUEST_LENGTH bytes, so
            // both shorter and longer queries get the empty reply.
            if (buffer.readableBytes() != PackIdentityProtocol.REQUEST_LENGTH) return CompletableFuture.completedFuture(null);
            byte[] challenge = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), challenge);
            // The namespace is fixed by the client, never taken from the server.
            byte[] answer = PackIdentityProtocol.respond(challenge, "prom2");
            if (answer == null) return CompletableFuture.completedFuture(null);
            class_2540 response = new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(answer));
            responseSender.accept(future -> response.release());
            return CompletableFuture.completedFuture(response);
        });
        ClientLoginNetworking.registerGlobalReceiver(TransferControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
            if (!NetworkAccess.eligible(((LoginConnectionAccessor) handler).progressivevelocity$connection())) return CompletableFuture.completedFuture(null);
            if (buffer.readableBytes() > 276) return CompletableFuture.completedFuture(null);
            byte[] payload = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), payload);
            // The payload has already passed the same 276-byte limit used on the play-side
            // TransferControl channel.
            byte[] answer = TransferControl.negotiate(((LoginConnectionAccessor) handler).progressivevelocity$connection(), payload, 4);
            if (answer == null) return CompletableFuture.completedFuture(null);
            class_2540 response = new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(answer));
            responseSender.accept(future -> response.release());
            return CompletableFuture.completedFuture(response);
        });
        // HubControl reads the buffer itself, so this receiver applies no size limit of its own
        // before calling it.
        ClientLoginNetworking.registerGlobalReceiver(HubControl.CHANNEL, (handlerClient, handler, buffer, responseSender) -> {
            if (!NetworkAccess.eligible(((LoginConnectionAccessor) handler).progressivevelocity$connection())) return CompletableFuture.completedFuture(null);
            var connection = ((LoginConnectionAccessor) handler).progressivevelocity$connection();
            // Uses the same receive method as the play handler, with true for the login phase; the
            // answer is encoded into bytes for the reply.
            var answer = HubControl.receive(connection, buffer, true);
            if (answer == null) return CompletableFuture.completedFuture(null);
            class_2540 response = new class_2540(io.netty.buffer.Unpooled.wrappedBuffer(answer.encode()));
            responseSender.accept(future -> response.release());
            return CompletableFuture.completedFuture(response);
        });
    }
}
