/*
 * CommandArgumentHintsMixin reads these to find the highlighted suggestion, by indexing the entry
 * list with the current index, and to position its help panel from the popup rectangle.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.renderer.Rect2i;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the suggestion popup's entries, selection and bounds. */
@Mixin(CommandSuggestions.SuggestionsList.class)
public interface CommandSuggestionsListAccessor {
    @Accessor("suggestionList")
    List<Suggestion> progressivevelocity$suggestions();

    @Accessor("current")
    int progressivevelocity$selected();

    @Accessor("rect")
    Rect2i progressivevelocity$bounds();
}
