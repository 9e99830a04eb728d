// Stand-in for Minecraft's net.minecraft.network.chat.Style (colour, formats and insertion).
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/**
 * Lacks the click event, hover event and font that Minecraft's Style carries, so applyTo, equals
 * and hashCode here never carry or compare them.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null);
    public static final Style f_131099_ = EMPTY;

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final String insertion;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.insertion = insertion;
    }

    private static Style of(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, String insertion) {
        Style style = new Style(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
        return style.equals(EMPTY) ? EMPTY : style;
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return bold == Boolean.TRUE; }
    public boolean isItalic() { return italic == Boolean.TRUE; }
    public boolean isUnderlined() { return underlined == Boolean.TRUE; }
    public boolean isStrikethrough() { return strikethrough == Boolean.TRUE; }
    public boolean isObfuscated() { return obfuscated == Boolean.TRUE; }
    public String getInsertion() { return insertion; }
    public boolean isEmpty() { return this == EMPTY; }

    public Style withColor(TextColor value) { return of(value, bold, italic, underlined, strikethrough, obfuscated, insertion); }
    public Style withColor(ChatFormatting value) { return withColor(value == null ? null : TextColor.fromLegacyFormat(value)); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(Boolean value) { return of(color, value, italic, underlined, strikethrough, obfuscated, insertion); }
    public Style withItalic(Boolean value) { return of(color, bold, value, underlined, strikethrough, obfuscated, insertion); }
    public Style withUnderlined(Boolean value) { return of(color, bold, italic, value, strikethrough, obfuscated, insertion); }
    public Style withStrikethrough(Boolean value) { return of(color, bold, italic, underlined, value, obfuscated, insertion); }
    public Style withObfuscated(Boolean value) { return of(color, bold, italic, underlined, strikethrough, value, insertion); }
    public Style withInsertion(String value) { return of(color, bold, italic, underlined, strikethrough, obfuscated, value); }

    /** A colour replaces the colour; a format is switched on; RESET gives the empty style. */
    public Style applyFormat(ChatFormatting formatting) {
        if (formatting == ChatFormatting.RESET) return EMPTY;
        if (formatting.isColor()) return withColor(formatting);
        return switch (formatting) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case OBFUSCATED -> withObfuscated(true);
            default -> this;
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting formatting : formats) style = style.applyFormat(formatting);
        return style;
    }

    /** This style with each unset part taken from {@code parent}. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) return parent;
        if (parent == EMPTY) return this;
        return of(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                insertion != null ? insertion : parent.insertion);
    }

    Boolean boldValue() { return bold; }
    Boolean italicValue() { return italic; }
    Boolean underlinedValue() { return underlined; }
    Boolean strikethroughValue() { return strikethrough; }
    Boolean obfuscatedValue() { return obfuscated; }

    // SRG names.
    public String m_131189_() { return getInsertion(); }
    public Style m_178520_(int rgb) { return withColor(rgb); }
    public Style m_131138_(String value) { return withInsertion(value); }
    public Style m_131146_(Style parent) { return applyTo(parent); }

    // Intermediary names.
    public Style method_27702(Style parent) { return applyTo(parent); }

    @Override public boolean equals(Object other) {
        return this == other || other instanceof Style style && Objects.equals(color, style.color)
                && Objects.equals(bold, style.bold) && Objects.equals(italic, style.italic)
                && Objects.equals(underlined, style.underlined) && Objects.equals(strikethrough, style.strikethrough)
                && Objects.equals(obfuscated, style.obfuscated) && Objects.equals(insertion, style.insertion);
    }

    @Override public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, insertion);
    }

    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", insertion=" + insertion + "}";
    }
}
