package com.zenvotec.progressivevelocity.client;

import java.util.Optional;

public record HintPanelLayout(int x, int width) {
    /** Chat width that leaves room for the help panel beside it, keeping chat at least 80 pixels wide. */
    public static int chatWidthWithHelp(int available, int preferredWidth) {
        // The reserve is a third of the space, clamped to 96..180, plus a 24-pixel gap. With 600
        // available: reserve 180, chat at most 396.
        int helpReserve = Math.min(180, Math.max(96, available / 3));
        return Math.min(preferredWidth, Math.max(80, available - helpReserve - 24));
    }

    /** Places the panel right of both the chat and the suggestion list; empty when it would be too narrow. */
    public static Optional<HintPanelLayout> besideChat(
            int available, int chatWidth, double chatScale, int suggestionsRight) {
        // With chat width 320 and scale 0.5: 320 + 6 = 326, so x is 332 unless the suggestions
        // reach further.
        int chatRight = chatWidth + (int) Math.ceil(12.0 * chatScale);
        int x = Math.max(chatRight, suggestionsRight) + 6;
        // Capped at 240 with a 6-pixel right margin. Anything under 96 gives no panel.
        int width = Math.min(240, available - x - 6);
        return width >= 96 ? Optional.of(new HintPanelLayout(x, width)) : Optional.empty();
    }
}
