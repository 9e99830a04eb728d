/*
 * Gives CommandHintChatWidthMixin the chat screen's CommandSuggestions so it can ask whether a
 * command hint is showing.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the chat screen's command suggestions. */
@Mixin(ChatScreen.class)
public interface CommandHintScreenAccessor {
    @Accessor("commandSuggestions")
    CommandSuggestions progressivevelocity$commandSuggestions();
}
