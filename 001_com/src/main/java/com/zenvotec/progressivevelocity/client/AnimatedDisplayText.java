/*
 * Caches one display text across repeated calls: it keeps the unanimated original and the last
 * value returned. Identity comparison tells whether the caller passed back this object's own
 * output or new text. Only new text is rescanned by marked(), and the animate function runs only
 * when a marker was found.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

/** Keeps the animated form of a display text and restores the original when animation stops. */
public final class AnimatedDisplayText {
    private Component original;
    private Component rendered;
    private boolean marked;

    public Component update(
            Component current, boolean active, UnaryOperator<Component> animate) {
        if (!active) {
            // If the caller hands back what was returned last time, the remembered original is
            // given back; otherwise the current text already is unanimated.
            var restored = current == rendered && original != null ? original : current;
            original = null;
            rendered = null;
            marked = false;
            return restored;
        }
        if (current != rendered) {
            original = current;
            marked = marked(current, 0, new int[]{1024});
        }
        var result = marked ? animate.apply(original) : current;
        // Returning the caller's own instance when nothing changed lets the identity check above
        // match on the next call.
        rendered = result.equals(current) ? current : result;
        return rendered;
    }

    private static boolean marked(Component text, int depth, int[] nodes) {
        // nodes is a single counter shared across the recursion, so at most 1024 nodes are visited
        // in total.
        if (depth > 32 || --nodes[0] < 0) return false;
        var event = text.m_7383_().m_131189_();
        if (event != null && (event.startsWith("progressivechat-animation/1/")
                || event.startsWith("progressivechat-gradient/1/")
                || event.startsWith("progressivechat-gradient/2/")
                || event.startsWith("progressivechat-nickname/1/")
                || event.startsWith("progressivechat-rank/1/"))) return true;
        for (var sibling : text.m_7360_()) {
            if (nodes[0] <= 0) break;
            if (marked(sibling, depth + 1, nodes)) return true;
        }
        return false;
    }

}
