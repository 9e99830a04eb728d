/*
 * Tests that chat lines carrying an animation insertion marker are animated once the client holds
 * a committed catalog for the session nonce, and that disconnecting restores them. join drives one
 * connection through login mode negotiation, play entry and the pvanish lease exchange. hello then
 * ticks the client so that the chat sends its HELLO, which gives the nonce. catalog sends BEGIN,
 * one definition per id and COMMIT. shown samples the wrapped lines tick by tick. The static mc
 * and connection are reassigned by each join and read by every helper, including from the test
 * classes that import them statically, so helpers only make sense after a join.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ClientHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zenvotec.progressivevelocity.protocol.AnimationPermissions;
import com.zenvotec.progressivevelocity.protocol.AnimationWire;
import com.zenvotec.progressivevelocity.protocol.ModeFrame;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.util.FormattedCharSequence;

import org.junit.jupiter.api.Test;

import standin.peer.StandInProxy;

/** Animated chat on a hub connection whose pvanish client lease is verified. */
class ChatAnimationTest {
    /**
     * Used in both directions: the client's HELLO is read from it, and catalog frames and
     * permission snapshots are delivered on it.
     */
    static final String CHANNEL = "progressivechat:animation";
    /**
     * Both hold the most recent session opened by join; an earlier session's objects stay
     * reachable only through references a test kept.
     */
    static Minecraft mc;
    static Connection connection;

    /** Joins a permitted endpoint: hub-mode login SET answered by ACK, play, then the pvanish lease. */
    static ClientPacketListener join() throws Exception {
        mc = startClient();
        connection = open(mc, new InetSocketAddress(InetAddress.getByName("203.0.113.1"), 25565), new ServerData("hub", "hub.primary.example", false));
        // A normal-world SET must be answered with ACK; anything else means the endpoint was not
        // permitted and the rest of the join would be meaningless.
        assertEquals(ModeFrame.ACK, ModeFrame.decode(negotiate(connection, false)).opcode());
        // The client's own profile id is used, so the lease offered next is for the player who is
        // logged in.
        enter(mc, connection, mc.getUser().getProfileId());
        StandInProxy proxy = new StandInProxy();
        // The proxy's offer starts the lease; the client's single reply on pvanish:client is then
        // passed back to the proxy, and the proxy's answer finishes the exchange.
        deliver("pvanish:client", proxy.offer(mc.getUser().getProfileId()));
        deliver("pvanish:client", proxy.client(sent("pvanish:client"), 0, 0));
        return mc.m_91403_();
    }

    /**
     * play also runs the tasks the client scheduled, so a delivered frame has taken effect by the
     * time this returns.
     */
    static void deliver(String channel, byte[] payload) {
        play(mc, connection, channel, payload);
    }

    /** The payload of the one packet sent since the last look, which must be on channel. */
    static byte[] sent(String channel) {
        // Draining empties the outbox, so each call only sees packets sent since the previous
        // drain; zero packets or two or more fail the assertion, and the message lists them.
        List<Object> packets = connection.drainSent();
        assertEquals(1, packets.size(), packets::toString);
        ServerboundCustomPayloadPacket packet = (ServerboundCustomPayloadPacket) packets.get(0);
        assertEquals(channel, packet.getIdentifier().toString());
        return bytes(packet.getData());
    }

    /** Joins and ticks the chat once: its HELLO gives the nonce. */
    static UUID hello() throws Exception {
        join();
        mc.tick();
        // sent fails unless the tick produced exactly one packet, so the lease exchange in join
        // must leave nothing unsent behind it.
        AnimationWire.Frame hello = AnimationWire.decode(sent(CHANNEL));
        assertEquals(AnimationWire.HELLO, hello.opcode());
        return hello.nonce();
    }

    /**
     * BEGIN carries ids.length, so with duplicate ids the count still matches the definitions
     * sent: for "wave", "wave" it announces 2 and two definitions named wave follow. Every
     * definition gets the same frames and the value 50, and all three stages share one nonce and
     * revision.
     */
    static void catalog(UUID nonce, UUID revision, List<String> frames, String... ids) {
        deliver(CHANNEL, AnimationWire.encode(AnimationWire.begin(nonce, revision, ids.length)));
        for (String id : ids) deliver(CHANNEL, AnimationWire.encode(AnimationWire.definition(nonce, revision, id, 50, frames)));
        deliver(CHANNEL, AnimationWire.encode(AnimationWire.commit(nonce, revision)));
    }

    static Component marked(String text, UUID nonce) {
        // Only the nonce varies, so every marked component asks for the animation id wave.
        return Component.literal(text).setStyle(Style.EMPTY.withInsertion("progressivechat-animation/1/" + nonce + "/wave"));
    }

    static String text(FormattedCharSequence line) {
        StringBuilder text = new StringBuilder();
        // Styles are dropped and the code points are joined, so lines compare as plain text;
        // returning true keeps the visitor going to the last code point.
        line.accept((index, style, codePoint) -> {
            text.appendCodePoint(codePoint);
            return true;
        });
        return text.toString();
    }

    /** What each wrapped chat line shows over the next ticks, 10 ms apart (animation frames last 50 ms). */
    static List<Set<String>> shown(int ticks) throws InterruptedException {
        List<Set<String>> shown = new ArrayList<>();
        // Each index of the result gathers the distinct texts that line showed across all ticks.
        // shown(40) sleeps at least 400 ms, which spans more than two passes through three 50 ms
        // frames, so every frame appears; shown(10) sleeps at least 100 ms.
        for (int tick = 0; tick < ticks; tick++) {
            Thread.sleep(10);
            mc.tick();
            var lines = mc.f_91065_.getChat().lines();
            for (int i = 0; i < lines.size(); i++) {
                // A line index seen for the first time gets a new set, so the list grows as lines
                // appear.
                if (shown.size() == i) shown.add(new HashSet<>());
                shown.get(i).add(text(lines.get(i).content()));
            }
        }
        return shown;
    }

    @Test
    void catalogAnimatesMarkedLineAndClosingRestoresIt() throws Exception {
        UUID nonce = hello();
        ChatComponent chat = mc.f_91065_.getChat();
        // Kept so that, after the disconnect, the restored message can be compared with it by
        // equality.
        Component original = Component.literal("hi ").append(marked("x", nonce));
        chat.addMessage(original);
        List<String> frames = List.of("\"A\"", "\"B\"", "\"C\"");
        // The rejected catalog leaves the line unanimated, so only "hi x" is seen, on a single
        // wrapped line.
        catalog(nonce, UUID.randomUUID(), frames, "wave", "wave"); // duplicate id: rejected
        assertEquals(List.of(Set.of("hi x")), shown(10));
        // A fresh revision with one definition is accepted, and the line cycles through all three
        // frames.
        catalog(nonce, UUID.randomUUID(), frames, "wave");
        assertEquals(List.of(Set.of("hi A", "hi B", "hi C")), shown(40));
        connection.disconnect(Component.literal("closed"));
        // The tick after the disconnect is what puts the original component back.
        mc.tick();
        assertEquals(original, chat.messages().get(0).content());
    }

    @Test
    void ownerWithoutTheFlagSeesTheLineFrozen() throws Exception {
        UUID nonce = hello();
        // The owner marker is on the outer component and the animation marker on its child; each
        // line's text is "x" until it animates.
        for (String owner : List.of("steve", "alex"))
            mc.f_91065_.getChat().addMessage(Component.literal("").append(marked("x", nonce))
                    .setStyle(Style.EMPTY.withInsertion("progressivechat-owner/1/nick/" + owner)));
        // The snapshot arrives before the catalog. In the result, alex's line, which maps to 1,
        // animates, while steve's, which maps to 2, stays "x".
        deliver(CHANNEL, AnimationPermissions.encode(new AnimationPermissions.Snapshot(nonce, Map.of("steve", 2, "alex", 1))));
        catalog(nonce, UUID.randomUUID(), List.of("\"A\"", "\"B\"", "\"C\""), "wave");
        assertEquals(List.of(Set.of("A", "B", "C"), Set.of("x")), shown(40)); // alex (newest), then steve
    }

    @Test
    void gradientMarkerColoursEachCodePoint() throws Exception {
        UUID nonce = hello();
        catalog(nonce, UUID.randomUUID(), List.of("\"A\""), "wave"); // gradients run while a catalog is active
        ChatComponent chat = mc.f_91065_.getChat();
        // The middle character is one supplementary code point written as a surrogate pair, and
        // the insertion gives the gradient's two hex values.
        chat.addMessage(Component.literal("a\uD83D\uDE00b").setStyle(Style.EMPTY.withInsertion("progressivechat-gradient/1/ff0000:0000ff")));
        mc.tick();
        // After one tick the message is split into one sibling per code point, and the surrogate
        // pair stays together as a single part.
        List<Component> parts = chat.messages().get(0).content().getSiblings();
        assertEquals(List.of("a", "\uD83D\uDE00", "b"), parts.stream().map(Component::getString).toList());
        // Each part gets its own colour and loses the insertion, so the marker does not survive
        // into the rebuilt message.
        assertTrue(parts.stream().allMatch(part -> part.getStyle().getColor() != null && part.getStyle().getInsertion() == null));
        assertTrue(parts.stream().map(part -> part.getStyle().getColor()).distinct().count() > 1);
    }
}
