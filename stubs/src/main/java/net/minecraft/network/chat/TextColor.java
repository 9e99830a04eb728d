// Stand-in for Minecraft's net.minecraft.network.chat.TextColor.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        // Builds a new instance on each call, where Minecraft hands back one cached instance per
        // colour format; equals still matches, but identity checks do not.
        return formatting != null && formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
    }

    /** "#rrggbb" or a colour name; null when neither. */
    public static TextColor parseColor(String text) {
        if (text == null) return null;
        if (text.startsWith("#")) {
            try {
                return fromRgb(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException invalid) {
                return null;
            }
        }
        return fromLegacyFormat(ChatFormatting.getByName(text));
    }

    public int getValue() { return value; }

    public String serialize() { return name != null ? name : String.format(Locale.ROOT, "#%06X", value); }

    @Override public boolean equals(Object other) {
        return other instanceof TextColor color && color.value == value;
    }

    @Override public int hashCode() { return Integer.hashCode(value); }

    @Override public String toString() { return serialize(); }
}
