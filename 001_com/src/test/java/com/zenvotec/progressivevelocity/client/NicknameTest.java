/*
 * Checks that a tab-list name whose style insertion holds the nick marker and a player's UUID
 * renames that player on the client. The list helper builds a server-side player from the client
 * player's game profile, gives it the styled tab-list name, and delivers the packet built from it
 * on the shared connection. The tests then read the names back directly, or from the nameplate the
 * Forge client renders. Each test joins before it adds players and lists them.
 */
package com.zenvotec.progressivevelocity.client;

import static com.zenvotec.progressivevelocity.client.NameplateTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** Nicknames on names and display names on Fabric's client; the Forge test: the nameplate (RenderNameTagEvent). */
class NicknameTest {
    /** The server lists the player with this tab-list name, its style inserting insertion. */
    static void list(class_1657 player, String name, String insertion) {
        var server = new MinecraftServer(true);
        var listed = new class_3222(server, server.overworld(), player.getGameProfile());
        listed.setTabListDisplayName((class_2561) Component.literal(name).setStyle(Style.EMPTY.withInsertion(insertion)));
        // The packet built from the one-entry list is delivered on the shared connection, as if
        // the server had sent it.
        connection.deliver(class_2703.method_43886(List.of(listed)));
    }

    @Test
    void markedTabListNameIsTheNickname() throws Exception {
        join(true);
        var steve = player("Steve", 0, 0, 5);
        var alex = player("Alex", 1, 0, 5);
        list(steve, "Captain", "norrania:nick:1:" + steve.getUUID());
        // Alex's entry carries Steve's UUID in its marker, so it must not rename Alex. The
        // assertion below expects Alex unchanged and Steve named Captain in both name and display
        // name.
        list(alex, "Impostor", "norrania:nick:1:" + steve.getUUID());
        assertEquals(List.of("Captain", "Captain", "Alex", "Alex"), List.of(steve.getName().getString(),
                steve.getDisplayName().getString(), alex.getName().getString(), alex.getDisplayName().getString()));
        assertNull(steve.getName().getStyle().getInsertion()); // the marker is not shown
    }

    @Test
    @Tag("forge")
    void nameplateShowsTheNickname() throws Exception {
        join(true);
        var steve = player("Steve", 0, 0, 5);
        list(steve, "Captain", "norrania:nick:1:" + steve.getUUID());
        // Every text the nameplate draws must read the nickname rather than the profile name.
        assertEquals(List.of("Captain", "Captain"), render(steve).stream().map(MultiBufferSource.Drawn::text).toList());
    }
}
