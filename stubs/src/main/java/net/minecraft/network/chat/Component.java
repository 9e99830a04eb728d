// Stand-in for Minecraft's net.minecraft.network.chat.Component (a styled text tree).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

/**
 * A styled text tree that visits its own contents first and then each sibling in order, with a
 * JSON reader and writer that, unlike the game's serializer, handle only literal and translatable
 * contents and a few style keys.
 */
public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** The contents and style, without siblings. */
    default MutableComponent plainCopy() {
        return MutableComponent.create(getContents()).setStyle(getStyle());
    }

    /** The contents, style and the same siblings in a new list. */
    default MutableComponent copy() {
        MutableComponent copy = plainCopy();
        copy.getSiblings().addAll(getSiblings());
        return copy;
    }

    @Override default String getString() { return FormattedText.super.getString(); }

    @Override default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> result = getContents().visit(consumer, style);
        if (result.isPresent()) return result;
        for (Component sibling : getSiblings()) {
            result = sibling.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override default <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        Optional<T> result = getContents().visit(consumer);
        if (result.isPresent()) return result;
        for (Component sibling : getSiblings()) {
            result = sibling.visit(consumer);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    /** The styled code points in reading order. */
    default FormattedCharSequence getVisualOrderText() {
        // The parts are built forward in reading order; the game's version passes the text through
        // the current language's visual reordering, which this stub skips.
        List<FormattedCharSequence> parts = new ArrayList<>();
        visit((style, text) -> {
            parts.add(FormattedCharSequence.forward(text, style));
            return Optional.empty();
        }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }

    /** Literal contents are made as the intermediary subclass, so they are both. */
    static MutableComponent literal(String text) { return MutableComponent.create(new net.minecraft.class_2585(text)); }

    static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, null)); }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() { return MutableComponent.create(ComponentContents.EMPTY); }

    static Component nullToEmpty(String text) { return text != null ? literal(text) : empty(); }

    // SRG names.
    default Style m_7383_() { return getStyle(); }
    default ComponentContents m_214077_() { return getContents(); }
    default List<Component> m_7360_() { return getSiblings(); }
    default MutableComponent m_6879_() { return plainCopy(); }
    default MutableComponent m_6881_() { return copy(); }
    static MutableComponent m_237113_(String text) { return literal(text); }
    static MutableComponent m_237115_(String key) { return translatable(key); }
    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }
    static MutableComponent m_237119_() { return empty(); }

    /** The JSON text format: strings, arrays and objects with text/translate/with/fallback/extra and style keys. */
    class Serializer {
        protected Serializer() {
        }

        public static MutableComponent fromJson(String json) {
            return fromJson(JsonParser.parseString(json));
        }

        public static MutableComponent fromJson(JsonElement json) {
            if (json == null || json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) return literal(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement element : json.getAsJsonArray()) {
                    MutableComponent part = fromJson(element);
                    if (part == null) continue;
                    if (result == null) result = part;
                    else result.append(part);
                }
                if (result == null) throw new JsonParseException("Empty text array");
                return result;
            }
            if (!json.isJsonObject()) throw new JsonParseException("Not a text component: " + json);
            JsonObject object = json.getAsJsonObject();
            MutableComponent result;
            // Only text and translate are read here, so an object using score, selector, keybind
            // or nbt throws, while the game reads those kinds too.
            if (object.has("text")) {
                result = literal(object.get("text").getAsString());
            } else if (object.has("translate")) {
                String key = object.get("translate").getAsString();
                String fallback = object.has("fallback") ? object.get("fallback").getAsString() : null;
                Object[] args = null;
                if (object.has("with")) {
                    JsonArray with = object.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement arg = with.get(i);
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromJson(arg);
                    }
                }
                result = MutableComponent.create(new TranslatableContents(key, fallback, args));
            } else {
                throw new JsonParseException("Text component without text or translate: " + json);
            }
            result.setStyle(style(object));
            if (object.has("extra")) {
                JsonArray extra = object.getAsJsonArray("extra");
                if (extra.isEmpty()) throw new JsonParseException("Empty extra array");
                for (JsonElement element : extra) result.append(fromJson(element));
            }
            return result;
        }

        /**
         * Font, clickEvent and hoverEvent keys are ignored here, unlike the game's style reader.
         */
        private static Style style(JsonObject object) {
            Style style = Style.EMPTY;
            if (object.has("color")) {
                TextColor color = TextColor.parseColor(object.get("color").getAsString());
                if (color == null) throw new JsonParseException("Bad colour " + object.get("color"));
                style = style.withColor(color);
            }
            if (object.has("bold")) style = style.withBold(object.get("bold").getAsBoolean());
            if (object.has("italic")) style = style.withItalic(object.get("italic").getAsBoolean());
            if (object.has("underlined")) style = style.withUnderlined(object.get("underlined").getAsBoolean());
            if (object.has("strikethrough")) style = style.withStrikethrough(object.get("strikethrough").getAsBoolean());
            if (object.has("obfuscated")) style = style.withObfuscated(object.get("obfuscated").getAsBoolean());
            if (object.has("insertion")) style = style.withInsertion(object.get("insertion").getAsString());
            return style;
        }

        public static String toJson(Component component) {
            return toJsonTree(component).toString();
        }

        public static JsonElement toJsonTree(Component component) {
            if (component == null) return JsonNull.INSTANCE;
            JsonObject object = new JsonObject();
            ComponentContents contents = component.getContents();
            if (contents instanceof LiteralContents literal) {
                object.addProperty("text", literal.text());
            } else if (contents instanceof TranslatableContents translatable) {
                object.addProperty("translate", translatable.getKey());
                if (translatable.getFallback() != null) object.addProperty("fallback", translatable.getFallback());
                if (translatable.getArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : translatable.getArgs()) {
                        with.add(arg instanceof Component part ? toJsonTree(part) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    object.add("with", with);
                }
            } else {
                // Any other contents, EMPTY included, become empty text here; the game writes
                // empty text only for EMPTY and throws for kinds it cannot serialize.
                object.addProperty("text", "");
            }
            // Font, click and hover events are never written here, unlike the game's serializer.
            Style style = component.getStyle();
            if (style.getColor() != null) object.addProperty("color", style.getColor().serialize());
            if (style.boldValue() != null) object.addProperty("bold", style.boldValue());
            if (style.italicValue() != null) object.addProperty("italic", style.italicValue());
            if (style.underlinedValue() != null) object.addProperty("underlined", style.underlinedValue());
            if (style.strikethroughValue() != null) object.addProperty("strikethrough", style.strikethroughValue());
            if (style.obfuscatedValue() != null) object.addProperty("obfuscated", style.obfuscatedValue());
            if (style.getInsertion() != null) object.addProperty("insertion", style.getInsertion());
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : component.getSiblings()) extra.add(toJsonTree(sibling));
                object.add("extra", extra);
            }
            return object;
        }

        public static MutableComponent m_130701_(String json) { return fromJson(json); }
    }
}
