/*
 * Holds a catalog of server-defined chat animations tied to one nonce and applies it to chat text.
 * receive() builds a pending catalog from BEGIN, DEFINITION and COMMIT frames that share a
 * revision, and on COMMIT swaps it in as the active map plus a map of rank animations keyed by
 * their label. render() walks a component tree and, where a marker names a catalog id, substitutes
 * the frame due at the given time, freezing subtrees whose owner lacks a permission lease.
 * update() and restore() rewrite a list of chat lines in place, remembering each line's unanimated
 * text so it can be put back. permissions() and COMMIT both reset nextFrame so the next update
 * redraws at once.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.protocol.AnimationPermissions;
import com.zenvotec.progressivevelocity.protocol.AnimationWire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class AnimatedChat {
    /**
     * Catalog markers are this prefix, then the nonce, a slash and the animation id.
     */
    private static final String MARKER = "progressivechat-animation/1/";

    /**
     * The frame shown is frames[floorMod(now / interval, size)], so each frame lasts interval
     * units of the caller's clock.
     */
    private record Animation(int interval, List<Component> frames) {}

    private final UUID nonce;
    /**
     * Keyed by identity, so each displayed line object maps to its own unanimated text even when
     * two lines compare equal.
     */
    private final Map<GuiMessage, Component> originals = new IdentityHashMap<>();
    private Map<String, Animation> active = Map.of();
    /**
     * Non-null only between a BEGIN and its COMMIT, or until rejectPending().
     */
    private Map<String, Animation> pending;
    /**
     * Rank animations from the committed catalog, keyed by their frame-0 plain text rather than by
     * id.
     */
    private Map<String, Animation> ranks = Map.of();
    private UUID revision;
    private int expected;
    /**
     * Running total of the encoded size of every definition accepted since BEGIN.
     */
    private int bytes;
    /**
     * Earliest time at which update() redraws; Long.MIN_VALUE forces the next call to redraw.
     */
    private long nextFrame = Long.MIN_VALUE;
    private boolean ready;
    /**
     * Lower-cased player name to a category bitmask, where render uses 1 for nick and 2 for rank.
     */
    private Map<String, Integer> owners = Map.of();
    private long ownersExpire = Long.MIN_VALUE;

    /**
     * Snapshots for another nonce are dropped; an accepted one is valid for LEASE_MILLIS from now
     * and replaces the whole map.
     */
    public void permissions(AnimationPermissions.Snapshot packet, long now) {
        if (!nonce.equals(packet.nonce())) return;
        owners = packet.owners();
        ownersExpire = now + AnimationPermissions.LEASE_MILLIS;
        nextFrame = Long.MIN_VALUE;
    }

    public boolean allowed(String player, int category, long now) {
        // Example: owners {"steve": 3} and category 2 give 3 & 2 = 2, so "Steve" is allowed until
        // the lease ends; an unknown name yields 0 and is refused.
        return now < ownersExpire && (owners.getOrDefault(player.toLowerCase(Locale.ROOT), 0) & category) != 0;
    }

    public AnimatedChat(UUID nonce) {
        this.nonce = Objects.requireNonNull(nonce);
    }

    /**
     * Malformed definitions throw IllegalArgumentException and leave pending in place;
     * rejectPending() discards it.
     */
    public void receive(AnimationWire.Frame frame) {
        if (!nonce.equals(frame.nonce())) return;
        if (frame.opcode() == AnimationWire.BEGIN) {
            // A BEGIN always starts over, dropping any partial catalog from an earlier revision.
            pending = new LinkedHashMap<>();
            revision = frame.revision();
            expected = frame.count();
            bytes = 0;
            return;
        }
        // Frames that arrive before any BEGIN or that carry another revision are ignored silently.
        if (pending == null || !revision.equals(frame.revision())) return;
        if (frame.opcode() == AnimationWire.DEFINITION) {
            if (pending.containsKey(frame.id()) || pending.size() >= expected) {
                throw new IllegalArgumentException("Unexpected animation definition");
            }
            // addExact throws ArithmeticException on overflow instead of wrapping past the size
            // check.
            bytes = Math.addExact(bytes, AnimationWire.encode(frame).length);
            if (bytes > AnimationWire.MAX_TOTAL) throw new IllegalArgumentException("Animation catalog is too large");
            var texts = new ArrayList<Component>();
            for (String text : frame.texts()) {
                // The bracket scan runs before parsing, so deeply nested or very large JSON is
                // rejected before m_130701_ sees it.
                validateJson(text);
                var component = Component.Serializer.m_130701_(text);
                if (component == null) throw new IllegalArgumentException("Missing animation component");
                texts.add(component);
            }
            // Rank and nickname animations may restyle their text but not change it; frames "VIP"
            // and "VIP" pass, while "VIP" and "MVP" throw.
            if ((frame.id().startsWith("rank-") || frame.id().startsWith("nick-"))
                    && texts.stream().anyMatch(text -> !text.getString().equals(texts.get(0).getString()))) {
                throw new IllegalArgumentException("Rank animation changed its label");
            }
            pending.put(frame.id(), new Animation(frame.interval(), List.copyOf(texts)));
        } else if (frame.opcode() == AnimationWire.COMMIT) {
            // Commit requires exactly the announced number of definitions.
            if (pending.size() != expected) throw new IllegalArgumentException("Incomplete animation catalog");
            var labels = new HashMap<String, Animation>();
            pending.forEach((id, animation) -> {
                if (!id.startsWith("rank-")) return;
                var label = animation.frames().get(0).getString();
                // Example: label "Super VIP!" becomes "super-vip-" and then "super-vip", so only
                // the id "rank-super-vip" is indexed under "Super VIP!".
                var canonical = "rank-" + label.toLowerCase(Locale.ROOT)
                        .replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
                if (id.equals(canonical)) labels.put(label, animation);
            });
            // Immutable copies, so later frames cannot alter the catalog that is in use.
            active = Map.copyOf(pending);
            ranks = Map.copyOf(labels);
            pending = null;
            nextFrame = Long.MIN_VALUE;
            ready = true;
        }
    }

    public void rejectPending() {
        pending = null;
        // Clearing revision as well means stray frames are dropped until the next BEGIN.
        revision = null;
    }

    public boolean ready() {
        return ready;
    }

    /**
     * Scans brackets outside string literals, skipping escaped characters, and rejects nesting
     * deeper than 32, more than 512 opened containers, unbalanced brackets or an unterminated
     * string; it does not check full JSON grammar. Example: {"a":"}"} ends at depth 0 because the
     * quoted brace is skipped.
     */
    private static void validateJson(String input) {
        int depth = 0;
        int objects = 0;
        boolean text = false;
        boolean escaped = false;
        for (char value : input.toCharArray()) {
            if (text) {
                if (escaped) escaped = false;
                else if (value == '\\') escaped = true;
                else if (value == '"') text = false;
            } else if (value == '"') text = true;
            else if (value == '{' || value == '[') {
                if (++depth > 32 || ++objects > 512) {
                    throw new IllegalArgumentException("Animation component is too complex");
                }
            } else if (value == '}' || value == ']') {
                if (--depth < 0) throw new IllegalArgumentException("Invalid animation JSON");
            }
        }
        if (depth != 0 || text) throw new IllegalArgumentException("Invalid animation JSON");
    }

    /**
     * Puts back the remembered text on each tracked line while keeping its other fields, then
     * forgets every entry, including lines no longer in the list.
     */
    public boolean restore(List<GuiMessage> lines) {
        if (originals.isEmpty()) return false;
        var changed = false;
        for (int i = 0; i < lines.size(); i++) {
            var current = lines.get(i);
            var original = originals.get(current);
            if (original == null) continue;
            lines.set(i, new GuiMessage(
                    current.f_90786_(),
                    original,
                    current.f_240905_(),
                    current.f_240352_()));
            changed = true;
        }
        originals.clear();
        return changed;
    }

    public boolean update(List<GuiMessage> lines, long now) {
        if (active.isEmpty()) return restore(lines);
        if (now < nextFrame) return false;
        // Rounds up to the next multiple of 50; now = 1234 gives floorDiv 24, so the next redraw
        // is at 1250.
        nextFrame = (Math.floorDiv(now, 50L) + 1L) * 50L;
        var changed = false;
        var retained = new IdentityHashMap<GuiMessage, Component>();
        for (int position = 0; position < lines.size(); position++) {
            var current = lines.get(position);
            // Lines whose f_240905_ is non-null are left unanimated.
            if (current.f_240905_() != null) continue;
            // Frames are always rendered from the stored original, not from the text currently
            // shown, so animations never stack on top of each other.
            var original = originals.getOrDefault(current, current.f_240363_());
            var animated = render(original, now, 0);
            // The animation now renders as plain text; a line that was animated earlier gets its
            // original back and stays tracked.
            if (animated.equals(original)) {
                if (originals.containsKey(current)) {
                    if (!original.equals(current.f_240363_())) {
                        current = new GuiMessage(
                                current.f_90786_(),
                                original,
                                null,
                                current.f_240352_());
                        lines.set(position, current);
                        changed = true;
                    }
                    retained.put(current, original);
                }
                continue;
            }
            // A new GuiMessage is built only when the frame differs from what is shown, and that
            // new object becomes the key in retained.
            if (!animated.equals(current.f_240363_())) {
                current = new GuiMessage(
                        current.f_90786_(),
                        animated,
                        null,
                        current.f_240352_());
                lines.set(position, current);
                changed = true;
            }
            retained.put(current, original);
        }
        // Rebuilt from retained, so lines that left the list are forgotten.
        originals.clear();
        originals.putAll(retained);
        return changed;
    }

    public Component render(Component text, long now) {
        return render(text, now, 0);
    }

    public Component renderIdentity(Component text, String nickname, String rank, long now, String player) {
        // Rank and nickname frames advance only when the player holds category 2; otherwise frame
        // 0 is shown.
        return render(rankComponents(text, nickname.strip(), rank.strip(), now, 0, allowed(player, 2, now)), now);
    }

    public Component renderIdentity(Component text, String nickname, String rank, long now) {
        return render(rankComponents(text, nickname.strip(), rank.strip(), now, 0, true), now);
    }

    /**
     * Finds the node whose stripped plain text equals the nickname or rank and swaps in the
     * current frame of the rank animation with that label, keeping the node's style and its
     * surrounding whitespace. Example: "  VIP " becomes "  " + frame + " ". Because getString
     * includes children, a match replaces the whole subtree. Recursion stops past depth 32.
     */
    private Component rankComponents(Component text, String nickname, String rank, long now, int depth, boolean allowed) {
        if (depth > 32 || (nickname.isEmpty() && rank.isEmpty())) return text;
        var string = text.getString();
        var label = string.strip();
        if (!label.isEmpty() && (label.equals(nickname) || label.equals(rank))) {
            // Text that already carries an inline gradient is kept when animation is allowed and
            // frozen when it is not.
            if (hasInlineGradient(text)) return allowed ? text : freeze(text, 0);
            var animation = ranks.get(label);
            if (animation != null) {
                var index = allowed ? Math.floorMod(now / animation.interval(), animation.frames().size()) : 0;
                var frame = animation.frames().get(index);
                var leading = string.substring(0, string.length() - string.stripLeading().length());
                var trailing = string.substring(string.stripTrailing().length());
                return Component.m_237113_(leading).m_6270_(text.m_7383_()).m_7220_(frame.m_6881_()).m_130946_(trailing);
            }
        }
        var translated = text.m_6879_().m_6270_(text.m_7383_());
        for (var child : text.m_7360_())
            translated.m_7220_(rankComponents(child, nickname, rank, now, depth + 1, allowed));
        return translated;
    }

    /**
     * True if this node or any descendant carries a gradient or choice marker; unlike the other
     * walks it has no depth limit.
     */
    private static boolean hasInlineGradient(Component text) {
        var event = text.m_7383_().m_131189_();
        return event != null && (event.startsWith("progressivechat-gradient/")
                || event.equals("progressivechat-choice/1"))
                || text.m_7360_().stream().anyMatch(AnimatedChat::hasInlineGradient);
    }

    /**
     * Rebuilds the tree to depth 32, passing each node's style through m_131138_(null), the same
     * step render applies to a substituted frame.
     */
    private static Component freeze(Component text, int depth) {
        if (depth > 32) return text;
        var translated = text.m_6879_().m_6270_(text.m_7383_().m_131138_(null));
        for (var child : text.m_7360_()) translated.m_7220_(freeze(child, depth + 1));
        return translated;
    }

    /**
     * Steps run in a fixed order: the permission marker, then inline gradients, then catalog,
     * nickname and rank markers, and finally recursion into translation arguments and siblings.
     */
    private Component render(Component text, long now, int depth) {
        if (depth > 32) return text;
        var owner = text.m_7383_().m_131189_();
        if (owner != null && owner.startsWith(AnimationPermissions.MARKER)) {
            // Example: "rank/steve" gives category 2 for "steve" and "nick/steve" gives 1; any
            // other shape yields 0 and the subtree is frozen.
            var parts = owner.substring(AnimationPermissions.MARKER.length()).split("/", -1);
            int category = parts.length == 2
                    ? (parts[0].equals("nick") ? 1
                    : parts[0].equals("rank") ? 2 : 0)
                    : 0;
            if (category == 0 || !allowed(parts[1], category, now)) {
                return freeze(text, 0);
            }
        }
        if (!active.isEmpty()) {
            // Inline gradients are drawn only while a catalog is active.
            var gradient = InlineGradient.render(text, now);
            if (gradient != null) return gradient;
        }
        var event = text.m_7383_().m_131189_();
        var siblings = text.m_7360_();
        if (event == null && !siblings.isEmpty()) {
            var tail = siblings.get(siblings.size() - 1);
            // The marker may sit on an empty trailing sibling instead of on the node itself.
            if (tail.getString().isEmpty()) event = tail.m_7383_().m_131189_();
        }
        var id = event != null && event.startsWith(MARKER + nonce + "/")
                ? event.substring((MARKER + nonce + "/").length()) : null;
        var nicknamePrefix = "progressivechat-nickname/1/";
        if (event != null && event.startsWith(nicknamePrefix + "nick-")) {
            // Nickname and rank markers are not tied to the nonce, and they override a catalog id.
            id = event.substring(nicknamePrefix.length());
        }
        var rankPrefix = "progressivechat-rank/1/";
        if (event != null && event.startsWith(rankPrefix + "rank-")) {
            id = event.substring(rankPrefix.length());
        }
        if (id != null) {
            var animation = active.get(id);
            var nicked = id.startsWith("rank-") || id.startsWith("nick-");
            // Rank and nickname frames replace the node only if its text still matches the
            // animation's label.
            if (animation != null
                    && (!nicked
                    || text.getString().equals(animation.frames().get(0).getString()))) {
                var frame = animation.frames().get(Math.floorMod(
                        now / animation.interval(), animation.frames().size()));
                var translated = frame.m_6881_();
                // The frame keeps its own style, merged with the node's style through m_131146_.
                translated.m_6270_(translated.m_7383_()
                        .m_131146_(text.m_7383_())
                        .m_131138_(null));
                return translated;
            }
        }
        final MutableComponent translated;
        if (text.m_214077_() instanceof TranslatableContents contents) {
            // Works on a copy so the original translation arguments are not changed.
            var arguments = contents.m_237523_().clone();
            for (int i = 0; i < arguments.length; i++) {
                if (arguments[i] instanceof Component component) {
                    arguments[i] = render(component, now, depth + 1);
                }
            }
            translated = MutableComponent.m_237204_(new TranslatableContents(
                    contents.m_237508_(),
                    contents.m_264577_(),
                    arguments)).m_6270_(text.m_7383_());
        } else {
            translated = text.m_6879_().m_6270_(text.m_7383_());
        }
        for (var sibling : text.m_7360_()) translated.m_7220_(render(sibling, now, depth + 1));
        return translated;
    }
}
