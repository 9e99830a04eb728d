// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.class_5250;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    protected MutableComponent(ComponentContents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    /** Every component is made as the intermediary subclass, so it is both. */
    public static MutableComponent create(ComponentContents contents) {
        // Minecraft builds a plain MutableComponent here, but this stub returns class_5250 on
        // every call, so a getClass() check sees the subclass.
        return new class_5250(contents, new ArrayList<>(), Style.EMPTY);
    }

    @Override public ComponentContents getContents() { return contents; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public Style getStyle() { return style; }

    public MutableComponent setStyle(Style style) {
        this.style = Objects.requireNonNull(style);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent append(Component sibling) {
        siblings.add(Objects.requireNonNull(sibling));
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) { return setStyle(change.apply(getStyle())); }

    /** {@code style} over this component's own style. */
    public MutableComponent withStyle(Style style) { return setStyle(style.applyTo(getStyle())); }

    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(getStyle().applyFormats(formats)); }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(getStyle().applyFormat(format)); }

    // SRG names.
    public static MutableComponent m_237204_(ComponentContents contents) { return create(contents); }
    public MutableComponent m_6270_(Style style) { return setStyle(style); }
    public MutableComponent m_130946_(String text) { return append(text); }
    public MutableComponent m_7220_(Component sibling) { return append(sibling); }
    public MutableComponent m_130948_(Style style) { return withStyle(style); }
    public MutableComponent m_130944_(ChatFormatting... formats) { return withStyle(formats); }

    @Override public boolean equals(Object other) {
        return this == other || other instanceof MutableComponent component && contents.equals(component.contents)
                && style.equals(component.style) && siblings.equals(component.siblings);
    }

    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }

    @Override public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(contents));
        boolean styled = !style.isEmpty();
        if (styled || !siblings.isEmpty()) {
            text.append('[');
            if (styled) text.append("style=").append(style);
            if (styled && !siblings.isEmpty()) text.append(", ");
            if (!siblings.isEmpty()) text.append("siblings=").append(siblings);
            text.append(']');
        }
        return text.toString();
    }
}
