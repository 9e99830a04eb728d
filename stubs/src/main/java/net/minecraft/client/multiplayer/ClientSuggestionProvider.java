// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientSuggestionProvider: asks the server for completions, one request at a time.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.protocol.game.ServerboundCommandSuggestionPacket;

public class ClientSuggestionProvider implements SharedSuggestionProvider {
    private final ClientPacketListener connection;
    private final Minecraft minecraft;
    private int pendingSuggestionId = -1;
    private CompletableFuture<Suggestions> f_105163_;

    public ClientSuggestionProvider(ClientPacketListener connection, Minecraft minecraft) {
        this.connection = connection;
        this.minecraft = minecraft;
    }

    /** A new request replaces (and cancels) the one still pending. */
    @Override public CompletableFuture<Suggestions> customSuggestion(CommandContext<?> context) {
        if (f_105163_ != null) f_105163_.cancel(false);
        f_105163_ = new CompletableFuture<>();
        int id = ++pendingSuggestionId;
        connection.send(new ServerboundCommandSuggestionPacket(id, context.getInput()));
        return f_105163_;
    }

    /** The server's answer to request {@code id}; answers to older requests are dropped. */
    public void completeCustomSuggestions(int id, Suggestions suggestions) {
        if (id == pendingSuggestionId && f_105163_ != null) {
            f_105163_.complete(suggestions);
            f_105163_ = null;
            pendingSuggestionId = -1;
        }
    }
}
