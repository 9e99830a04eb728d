// Stand-in for Minecraft's net.minecraft.network.chat.contents.TranslatableContents.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    private static final Object[] NO_ARGS = new Object[0];

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? NO_ARGS : args;
    }

    public String getKey() { return key; }
    public String getFallback() { return fallback; }
    public Object[] getArgs() { return args; }

    public String m_237508_() { return getKey(); }
    public String m_264577_() { return getFallback(); }
    public Object[] m_237523_() { return getArgs(); }

    /** The template split into text parts and arguments ("%s", "%n$s", "%%"). */
    private List<FormattedText> parts() {
        // The template is parsed again on every visit with no cache, unlike Minecraft, which keeps
        // the parts until the language instance changes.
        Language language = Language.getInstance();
        String template = fallback == null ? language.getOrDefault(key) : language.getOrDefault(key, fallback);
        List<FormattedText> parts = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        int next = 0;
        for (int i = 0; i < template.length(); i++) {
            char c = template.charAt(i);
            if (c != '%' || i + 1 >= template.length()) {
                text.append(c);
                continue;
            }
            char d = template.charAt(i + 1);
            int index = -1;
            int end = i + 1;
            if (d == '%') {
                text.append('%');
                i++;
                continue;
            } else if (d == 's') {
                index = next++;
            } else {
                int j = i + 1;
                while (j < template.length() && Character.isDigit(template.charAt(j))) j++;
                if (j > i + 1 && j + 1 < template.length() && template.charAt(j) == '$' && template.charAt(j + 1) == 's') {
                    index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                    end = j + 1;
                }
            }
            // An unknown specifier such as %d or %0$s stays in the text here, while Minecraft
            // fails the parse and shows the whole template as one literal.
            if (index < 0) {
                text.append(c);
                continue;
            }
            if (text.length() > 0) parts.add(FormattedText.of(text.toString()));
            text.setLength(0);
            parts.add(argument(index));
            i = end;
        }
        if (text.length() > 0) parts.add(FormattedText.of(text.toString()));
        return parts;
    }

    private FormattedText argument(int index) {
        // An index past the arguments gives empty text here, while Minecraft fails the parse and
        // shows the raw template instead.
        if (index >= args.length) return FormattedText.EMPTY;
        Object arg = args[index];
        return arg instanceof Component component ? component : FormattedText.of(String.valueOf(arg));
    }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        for (FormattedText part : parts()) {
            Optional<T> result = part.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : parts()) {
            Optional<T> result = part.visit(consumer);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override public boolean equals(Object other) {
        return this == other || other instanceof TranslatableContents contents && key.equals(contents.key)
                && java.util.Objects.equals(fallback, contents.fallback) && Arrays.equals(args, contents.args);
    }

    @Override public int hashCode() {
        return 31 * (31 * key.hashCode() + java.util.Objects.hashCode(fallback)) + Arrays.hashCode(args);
    }

    @Override public String toString() {
        return "translation{key='" + key + "', fallback='" + fallback + "', args=" + Arrays.toString(args) + "}";
    }
}
