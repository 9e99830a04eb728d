/*
 * Tests chat menus: system chat whose empty child carries a
 * "progressivechat-menu/1/<id>/<revision>" insertion. The client acknowledges every menu on
 * progressivechat:menu, replaces an existing menu with the same id in place when the revision is
 * newer, drops older revisions, and ignores a listener from an earlier session. A second test
 * checks that re-wrapping keeps the existing line objects, both for animation frames and for a
 * menu that grows to two lines, and carries the entrance time over to the new line. The sessions
 * and helpers come from ChatAnimationTest.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ChatAnimationTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.GuiMessage;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;

import org.junit.jupiter.api.Test;

/** Updatable chat menus, and chat re-wraps that keep their line objects. */
class ChatMenuTest {
    /**
     * The marker sits on an empty sibling so it adds no visible text; the revision is a long
     * appended after the id.
     */
    static ClientboundSystemChatPacket menu(String text, UUID id, long revision) {
        return new ClientboundSystemChatPacket(Component.literal(text).append(Component.literal("")
                .setStyle(Style.EMPTY.withInsertion("progressivechat-menu/1/" + id + "/" + revision))), false);
    }

    @Test
    void stampedMenuIsAckedAndReplacedInPlace() throws Exception {
        ClientPacketListener first = join();
        ChatComponent chat = mc.f_91065_.getChat();
        UUID id = UUID.randomUUID();
        // 21 bytes is a 4-byte int, one byte and the two 8-byte halves of the id. The revision is
        // not part of it, so every revision of this menu is acknowledged with the same bytes.
        byte[] ack = ByteBuffer.allocate(21).putInt(0x50434D31).put((byte) 1)
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
        connection.deliver(menu("Menu 1", id, 1));
        assertArrayEquals(ack, sent("progressivechat:menu"));
        // Recorded so it can be shown later that the replacement keeps the first menu's entrance
        // time.
        int added = chat.messages().get(0).addedTime();
        mc.tick();
        chat.addMessage(Component.literal("later"));
        // Clears anything sent before the update, so the following sent sees only the
        // acknowledgement.
        connection.drainSent();
        connection.deliver(menu("Menu 2", id, 2));
        assertArrayEquals(ack, sent("progressivechat:menu"));
        connection.deliver(menu("Menu 0", id, 1)); // older: dropped, still acked
        assertArrayEquals(ack, sent("progressivechat:menu"));
        // The messages are listed newest first: "later" stays on top, because the updated menu
        // kept its old position instead of being added again.
        assertEquals(List.of("later", "Menu 2"), chat.messages().stream().map(message -> message.content().getString()).toList());
        assertEquals(added, chat.messages().get(1).addedTime());

        List<GuiMessage> shown = chat.messages();
        // join starts another session; the listener taken from the first session must then leave
        // the chat list exactly as it was.
        join(); // a new session: the first listener is stale
        first.handleSystemChat(menu("Menu 3", id, 3));
        assertEquals(shown, chat.messages());
    }

    @Test
    void reWrapKeepsLineObjectsAndTheEntranceClock() throws Exception {
        UUID nonce = hello();
        ChatComponent chat = mc.f_91065_.getChat();
        chat.addMessage(marked("x", nonce));
        // Both frames have the text "x", so only the style changes between frames and the wrapped
        // layout stays the same.
        catalog(nonce, UUID.randomUUID(), List.of("\"x\"", "{\"text\":\"x\",\"color\":\"red\"}"), "wave");
        GuiMessage.Line line = chat.lines().get(0);
        Set<TextColor> colours = new HashSet<>();
        // Sixteen ticks take at least 160 ms, more than three 50 ms frames, so both frames are
        // observed.
        for (int tick = 0; tick < 16; tick++) {
            shown(1);
            assertSame(line, chat.lines().get(0)); // the same object, its content written anew
            line.content().accept((index, style, codePoint) -> {
                colours.add(style.getColor());
                return true;
            });
        }
        // Two colours were seen: the plain frame's and red.
        assertEquals(2, colours.size());

        UUID id = UUID.randomUUID();
        connection.deliver(menu("Menu", id, 1));
        GuiMessage.Line old = chat.lines().get(0);
        // The accessor is called by reflection because it is added onto the line class at runtime;
        // the time is set to a recognisable value.
        old.getClass().getMethod("chatAnimation$setAddedTime", long.class).invoke(old, 1234L);
        connection.deliver(menu("x".repeat(60), id, 2)); // now two lines
        // The first line object is reused; the second line, which is new, must inherit the value
        // 1234.
        assertSame(old, chat.lines().get(0));
        assertEquals(1234L, old.getClass().getMethod("chatAnimation$getAddedTime").invoke(chat.lines().get(1)));
    }
}
