// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence (styled code points, as drawn).
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = sink -> true;

    boolean accept(FormattedCharSink sink);

    default boolean m_13731_(FormattedCharSink sink) { return accept(sink); }

    static FormattedCharSequence forward(String text, Style style) {
        return text.isEmpty() ? EMPTY : sink -> {
            // A lone surrogate is passed on as it is. Minecraft walks the text with
            // StringDecomposer, which sends U+FFFD in its place.
            for (int i = 0; i < text.length();) {
                int codePoint = text.codePointAt(i);
                if (!sink.accept(i, style, codePoint)) return false;
                i += Character.charCount(codePoint);
            }
            return true;
        };
    }

    static FormattedCharSequence codepoint(int codePoint, Style style) {
        return sink -> sink.accept(0, style, codePoint);
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        List<FormattedCharSequence> copy = List.copyOf(parts);
        return switch (copy.size()) {
            case 0 -> EMPTY;
            case 1 -> copy.get(0);
            default -> sink -> {
                for (FormattedCharSequence part : copy) if (!part.accept(sink)) return false;
                return true;
            };
        };
    }

    static FormattedCharSequence composite(FormattedCharSequence first, FormattedCharSequence second) {
        return composite(List.of(first, second));
    }

}
