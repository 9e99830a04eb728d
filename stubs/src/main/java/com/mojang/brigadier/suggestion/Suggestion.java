// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;
import java.util.Objects;

/**
 * Lacks Brigadier's expand, compareTo and compareToIgnoreCase, and toString leaves out the
 * tooltip.
 */
public class Suggestion {
    private final StringRange range;
    private final String text;
    private final Message tooltip;

    public Suggestion(StringRange range, String text) {
        this(range, text, null);
    }

    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    public StringRange getRange() { return range; }

    public String getText() { return text; }

    public Message getTooltip() { return tooltip; }

    /** {@code input} with this suggestion's range replaced by its text. */
    public String apply(String input) {
        StringBuilder result = new StringBuilder();
        if (range.getStart() > 0) result.append(input, 0, range.getStart());
        result.append(text);
        if (range.getEnd() < input.length()) result.append(input.substring(range.getEnd()));
        return result.toString();
    }

    @Override public boolean equals(Object other) {
        return other instanceof Suggestion suggestion && range.equals(suggestion.range) && text.equals(suggestion.text)
                && Objects.equals(tooltip, suggestion.tooltip);
    }

    @Override public int hashCode() { return Objects.hash(range, text, tooltip); }

    @Override public String toString() { return "Suggestion{range=" + range + ", text='" + text + "'}"; }
}
