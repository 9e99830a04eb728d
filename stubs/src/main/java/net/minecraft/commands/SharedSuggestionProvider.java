// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider (a command source that can complete input).
package net.minecraft.commands;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** Completions a server works out for an argument the client cannot complete itself. */
    CompletableFuture<Suggestions> customSuggestion(CommandContext<?> context);
}
