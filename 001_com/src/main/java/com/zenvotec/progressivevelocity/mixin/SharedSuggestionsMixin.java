/*
 * At the head of customSuggestion, returns the provider's existing future f_105163_ instead of
 * letting a new request be built when the input text equals the last one seen and that future has
 * not completed. Only the last input string is remembered, and any different input replaces it.
 * Nothing happens unless NetworkAccess reports active.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.multiplayer.ClientSuggestionProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes identical command-suggestion requests share the still-pending suggestion future. */
@Mixin(ClientSuggestionProvider.class)
public abstract class SharedSuggestionsMixin {

    @Shadow
    private CompletableFuture<Suggestions> f_105163_;

    /**
     * The input of the most recent request that was let through; it is null until the first
     * request.
     */
    @Unique
    private String progressivevelocity$pendingInput;

    @Inject(method = "customSuggestion", at = @At("HEAD"), cancellable = true)
    private void progressivevelocity$shareRequest(
        CommandContext<?> context,
        CallbackInfoReturnable<CompletableFuture<Suggestions>> callback
    ) {
        if (!NetworkAccess.active()) {
            return;
        }
        String input = context.getInput();
        // A null or completed future falls through, so a fresh request is made even for repeated
        // input. For example, asking twice with the same text while the first lookup is still
        // pending returns the same future both times.
        if (input.equals(this.progressivevelocity$pendingInput)
            && this.f_105163_ != null
            && !this.f_105163_.isDone()) {
            callback.setReturnValue(this.f_105163_);
            return;
        }
        // The input is recorded only when the request was not shared, so a later identical input
        // can match it.
        this.progressivevelocity$pendingInput = input;
    }
}
