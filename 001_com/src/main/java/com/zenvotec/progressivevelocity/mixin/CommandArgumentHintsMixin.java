/*
 * Adds a help panel to command suggestions on the chat screen. After each render it finds the
 * selected suggestion, places a panel beside the chat through HintPanelLayout, and draws the
 * heading and description that CommandArgumentHints resolves. The resolved hint and its wrapped
 * lines are cached in the added fields and are recomputed only when the text, cursor, parse
 * result, selection or panel width change. progressivevelocity$hasCommandHint runs the same
 * resolve without the cache, so CommandHintChatWidthMixin can narrow the chat while a hint exists.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.CommandArgumentHints;
import com.zenvotec.progressivevelocity.client.CommandHintContext;
import com.zenvotec.progressivevelocity.client.HintPanelLayout;
import com.zenvotec.progressivevelocity.client.NetworkAccess;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.CommandSuggestions;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws a command argument help panel beside the chat. */
@Mixin(CommandSuggestions.class)
public abstract class CommandArgumentHintsMixin implements CommandHintContext {
    @Shadow @Final private Screen f_93852_;
    @Shadow @Final private EditBox f_93853_;
    @Shadow @Final private Font f_93854_;
    @Shadow private ParseResults<SharedSuggestionProvider> f_93864_;
    @Shadow private CommandSuggestions.SuggestionsList f_93866_;

    @Unique private String progressivevelocity$input;
    /**
     * The cached input starts null, and text.equals(null) is false, so the first render always
     * resolves.
     */
    @Unique private int progressivevelocity$cursor = -1;
    @Unique private ParseResults<SharedSuggestionProvider> progressivevelocity$parse;
    @Unique private Suggestion progressivevelocity$selection;
    @Unique private CommandArgumentHints.Hint progressivevelocity$hint;
    @Unique private List<FormattedCharSequence> progressivevelocity$lines = List.of();
    @Unique private List<FormattedCharSequence> progressivevelocity$heading = List.of();
    @Unique private int progressivevelocity$width;

    @Override
    public boolean progressivevelocity$hasCommandHint() {
        // Unlike the render hook, this does not check for a ChatScreen; it returns false while the
        // network is inactive or while the edit box is null.
        if (!NetworkAccess.active() || f_93853_ == null) return false;
        CommandSuggestionsListAccessor list = f_93866_ == null ? null
                : (CommandSuggestionsListAccessor) f_93866_;
        // With a popup open, the entry at the popup's current index counts as selected; with no
        // popup, resolve gets -1 as the start and null as the text and tooltip.
        Suggestion selected = list == null ? null
                : list.progressivevelocity$suggestions().get(list.progressivevelocity$selected());
        return CommandArgumentHints.resolve(true, f_93853_.m_94155_(), f_93853_.m_94207_(),
                selected == null ? -1 : selected.getRange().getStart(), f_93864_,
                selected == null ? null : selected.getText(),
                selected == null ? null : selected.getTooltip()).isPresent();
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void progressivevelocity$describeArgument(GuiGraphics graphics, int mouseX,
            int mouseY, CallbackInfo callback) {
        if (!(f_93852_ instanceof ChatScreen) || !NetworkAccess.active()) return;
        CommandSuggestionsListAccessor list = f_93866_ == null ? null
                : (CommandSuggestionsListAccessor) f_93866_;
        Suggestion selected = list == null ? null
                : list.progressivevelocity$suggestions().get(list.progressivevelocity$selected());
        String text = f_93853_.m_94155_();
        int cursor = f_93853_.m_94207_();
        ChatComponent chat = Minecraft.m_91087_().f_91065_.m_93076_();
        // The last argument sums two values from the popup bounds, or is 0 without a popup. An
        // empty layout ends drawing before the cache is checked.
        Optional<HintPanelLayout> layout = HintPanelLayout.besideChat(f_93852_.f_96543_,
                chat.m_93813_(), chat.m_93815_(),
                list == null ? 0 : list.progressivevelocity$bounds().m_110085_()
                        + list.progressivevelocity$bounds().m_110090_());
        if (layout.isEmpty()) return;
        int x = layout.get().x();
        int width = layout.get().width();
        // The parse and the selection are compared by reference, so a new object triggers a
        // recompute even when its content is the same.
        if (!text.equals(progressivevelocity$input) || cursor != progressivevelocity$cursor
                || f_93864_ != progressivevelocity$parse
                || selected != progressivevelocity$selection
                || width != progressivevelocity$width) {
            progressivevelocity$input = text;
            progressivevelocity$cursor = cursor;
            progressivevelocity$parse = f_93864_;
            progressivevelocity$selection = selected;
            progressivevelocity$width = width;
            progressivevelocity$hint = CommandArgumentHints.resolve(true, text, cursor,
                    selected == null ? -1 : selected.getRange().getStart(), f_93864_,
                    selected == null ? null : selected.getText(),
                    selected == null ? null : selected.getTooltip()).orElse(null);
            // Wrapping to width - 8 matches the 4-unit inset on each side, since lines are drawn
            // at x + 4.
            progressivevelocity$lines = progressivevelocity$hint == null ? List.of()
                    : f_93854_.m_92923_(Component.m_237113_(progressivevelocity$hint.description()),
                            width - 8);
            progressivevelocity$heading = progressivevelocity$hint == null ? List.of()
                    : f_93854_.m_92923_(Component.m_237113_(progressivevelocity$hint.heading()),
                            width - 8);
        }
        if (progressivevelocity$hint == null) return;
        // Height gives 3 units of top padding, 10 per line, 2 between heading and description, and
        // 1 below: one heading line and two description lines give 6 + 30 = 36.
        int height = 6 + (progressivevelocity$heading.size() + progressivevelocity$lines.size()) * 10;
        int y = list == null ? f_93853_.m_252907_() - height - 16
                : list.progressivevelocity$bounds().m_110086_();
        // Keeps the top at least 4 and the bottom at least 4 above the edit box's m_252907_()
        // value, and the floor of 4 wins when both cannot hold: with m_252907_() at 30 and height
        // 36, the cap is -10, so y becomes 4.
        y = Math.max(4, Math.min(y, f_93853_.m_252907_() - height - 4));
        graphics.m_280509_(x, y, x + width, y + height, 0xE0101010);
        int row = y + 3;
        for (FormattedCharSequence line : progressivevelocity$heading) {
            graphics.m_280648_(f_93854_, line, x + 4, row, 0xAAAAAA);
            row += 10;
        }
        row += 2;
        for (FormattedCharSequence line : progressivevelocity$lines) {
            graphics.m_280648_(f_93854_, line, x + 4, row, 0xAAAAAA);
            row += 10;
        }
    }
}
