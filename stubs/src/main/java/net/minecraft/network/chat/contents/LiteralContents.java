// Stand-in for Minecraft's net.minecraft.network.chat.contents.LiteralContents (plain text).
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class LiteralContents implements ComponentContents {
    private final String text;

    public LiteralContents(String text) {
        this.text = text;
    }

    public String text() { return text; }

    public String f_237368_() { return text(); }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        return consumer.accept(style, text);
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) { return consumer.accept(text); }

    @Override public boolean equals(Object other) {
        return this == other || other instanceof LiteralContents literal && text.equals(literal.text);
    }

    @Override public int hashCode() { return text.hashCode(); }

    @Override public String toString() { return "literal{" + text + "}"; }
}
