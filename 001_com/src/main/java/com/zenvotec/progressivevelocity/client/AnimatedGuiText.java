/*
 * Applies a render function to each line and returns the same list instance when nothing changed,
 * or a copy with the changed lines replaced.
 */
package com.zenvotec.progressivevelocity.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

/** Renders each line, copying the list only when some line changes. */
public final class AnimatedGuiText {
    private AnimatedGuiText() {
    }

    public static List<Component> renderLines(List<Component> lines,
            UnaryOperator<Component> render) {
        List<Component> result = null;
        for (int i = 0; i < lines.size(); i++) {
            var current = lines.get(i);
            var animated = render.apply(current);
            if (!animated.equals(current)) {
                // The copy is made at the first difference, so unchanged input costs no
                // allocation.
                if (result == null) result = new ArrayList<>(lines);
                result.set(i, animated);
            }
        }
        return result == null ? lines : result;
    }
}
