/*
 * Tests the command hint panel. With a chat screen open and "/msg " typed for a registered
 * command, a rendered frame draws a dark fill, the argument usage in grey and a description, and
 * the chat narrows from 320 to 261 and wraps its line again. A second test shows that identical
 * custom suggestion requests made while one is pending share one result and send one packet.
 * Sessions come from ChatAnimationTest's join.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.ChatAnimationTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundCommandSuggestionPacket;

import org.junit.jupiter.api.Test;

/** The command hint panel beside a narrower chat, and shared suggestion requests. */
class CommandHintTest {
    @Test
    void typingAHintedCommandDrawsThePanelAndNarrowsTheChat() throws Exception {
        ClientPacketListener listener = join();
        // A command with one argument is registered on this session's tree so that typing it has
        // something to hint.
        listener.getCommands().register(LiteralArgumentBuilder.<SharedSuggestionProvider>literal("msg")
                .then(RequiredArgumentBuilder.argument("targets", reader -> reader.readUnquotedString())));
        mc.getWindow().setGuiScale(2); // 427 x 240
        ChatComponent chat = mc.f_91065_.getChat();
        chat.addMessage(Component.literal("x".repeat(50))); // 300 px: one line
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        GuiGraphics graphics = new GuiGraphics(mc, buffers);
        mc.setScreen(new ChatScreen(""));
        // Rendered once before typing, so 320 is the width with no panel shown.
        mc.f_91065_.render(graphics, 0);
        assertEquals(320, chat.getWidth());
        for (char typed : "/msg ".toCharArray()) mc.f_91080_.charTyped(typed, 0);
        // Cleared so the checks below only see what this frame drew.
        buffers.clearDrawn();
        mc.f_91080_.render(graphics, 0, 0, 0);
        mc.f_91065_.render(graphics, 0);
        // Flushing sends the queued draws into the buffers before they are inspected.
        graphics.flush();
        List<MultiBufferSource.Drawn> drawn = buffers.drawn();
        // The panel is identified as a non-text item in exactly this colour.
        assertTrue(drawn.stream().anyMatch(item -> !item.isText() && item.color() == 0xE0101010));
        assertTrue(drawn.stream().anyMatch(item -> "[<targets>]".equals(item.text()) && item.color() == 0xAAAAAA), drawn::toString);
        assertTrue(drawn.stream().anyMatch(item -> "The player to message.".equals(item.text())), drawn::toString);
        assertEquals(261, chat.getWidth());
        // The 300 px line no longer fits in 261, so it becomes two lines.
        assertEquals(2, chat.lines().size()); // wrapped again at the narrower width
    }

    @Test
    void identicalRequestsWhileOneIsPendingSendOne() throws Exception {
        ClientSuggestionProvider provider = join().getSuggestionsProvider();
        CommandContext<?> context = new CommandContext<>(provider, "/msg a", Map.of(), null, null, List.of(), StringRange.at(0));
        // Drained first so that only suggestion packets from the two calls are counted.
        connection.drainSent();
        var pending = provider.customSuggestion(context);
        // The second call returns the same pending object instead of starting another request.
        assertSame(pending, provider.customSuggestion(context));
        assertEquals(1, connection.drainSent().stream().filter(ServerboundCommandSuggestionPacket.class::isInstance).count());
    }
}
