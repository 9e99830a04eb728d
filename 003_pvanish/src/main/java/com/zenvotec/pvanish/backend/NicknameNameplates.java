/*
 * Keeps one server-side text display per eligible online player, showing the player's nickname
 * and, when the board has an objective for 2 and the player has a score in it, a second line with
 * that score and the objective's name. tick works in two passes: it first discards labels whose
 * player is gone, replaced, ineligible or in another world, or whose label was removed, then
 * creates or refreshes a label for each eligible player and recomputes who may see it. When that
 * viewer set changes, the label is untracked and tracked again. The static members managed, actor
 * and allowed take any entity, so they need no instance, and close discards every label.
 */
package com.zenvotec.pvanish.backend;

import com.zenvotec.pvanish.mixin.DisplayAccessor;
import com.zenvotec.pvanish.mixin.TextDisplayAccessor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_267;
import net.minecraft.class_270;
import net.minecraft.class_2995;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

final class NicknameNameplates implements AutoCloseable {
    private final MinecraftServer server;
    private final Map<UUID, Label> labels = new HashMap<>();

    NicknameNameplates(MinecraftServer server) { this.server = server; }

    void tick() {
        // The keys are copied because remove edits the map inside this loop, which would break
        // iteration over the live key set.
        for (UUID id : List.copyOf(labels.keySet())) {
            Label label = labels.get(id);
            class_3222 actor = server.method_3760().method_14602(id);
            // A null lookup means the player is offline, and a different object under the same
            // UUID means the player was replaced, so both drop the label.
            if (actor != label.actor || !eligible(actor)
                    || label.method_31481() || label.method_37908() != actor.method_37908()) remove(id);
        }
        for (class_3222 actor : server.method_3760().method_14571()) {
            if (!eligible(actor)) continue;
            Label label = labels.get(actor.method_5667());
            if (label == null) {
                label = new Label(actor);
                updateText(label);
                position(label);
                // The label is stored before spawning so that remove can find and discard it if
                // spawning returns false.
                labels.put(actor.method_5667(), label);
                if (!actor.method_51469().method_8649(label)) {
                    remove(actor.method_5667());
                    continue;
                }
            } else {
                updateText(label);
                position(label);
            }
            // The set is rebuilt every tick, and Set.equals ignores order, so tracking is redone
            // only when membership really changes.
            Set<UUID> viewers = new HashSet<>();
            for (class_3222 viewer : server.method_3760().method_14571())
                if (allowed(viewer, label)) viewers.add(viewer.method_5667());
            if (!viewers.equals(label.viewers)) {
                label.viewers = viewers;
                // Re-track the label so the new viewer set takes effect
                actor.method_51469().method_14178().method_18753(label);
                actor.method_51469().method_14178().method_18755(label);
            }
        }
    }

    /**
     * A player counts only when non-null, method_5805 is true, method_31481 is false and
     * BackendGuard gives a nickname.
     */
    private static boolean eligible(class_3222 actor) {
        return actor != null && actor.method_5805() && !actor.method_31481()
                && BackendGuard.nickname(actor) != null;
    }

    /**
     * The label sits at the player's X and Z, 0.35 above the player's Y plus the value from
     * method_17682, and it moves every tick.
     */
    private static void position(Label label) {
        class_3222 actor = label.actor;
        label.method_5814(actor.method_23317(), actor.method_23318() + actor.method_17682() + 0.35,
                actor.method_23321());
    }

    private static void updateText(Label label) {
        class_3222 actor = label.actor;
        class_5250 text = class_2561.method_43473().method_10852(BackendGuard.nickname(actor));
        class_2995 board = actor.field_13995.method_3845();
        class_266 objective = board.method_1189(2);
        if (objective != null) {
            class_267 score = board.method_1166(actor.method_5820()).get(objective);
            if (score != null) text.method_27693("\n").method_10852(class_2561.method_43470(Integer.toString(score.method_1126())))
                    .method_27693(" ").method_10852(objective.method_1114());
        }
        // The text is pushed only when it differs from the last one stored, so an unchanged
        // nameplate is not rewritten each tick.
        if (!text.equals(label.text)) {
            ((TextDisplayAccessor) (Object) label).pvanish$text(text);
            label.text = text;
        }
    }

    static boolean managed(class_1297 entity) { return entity instanceof Label; }

    static class_3222 actor(class_1297 entity) {
        return entity instanceof Label label ? label.actor : null;
    }

    /**
     * Any entity that is not a Label passes. A label is hidden from its own player, from other
     * worlds and from viewers BackendGuard rejects, and it is also hidden when its player is
     * ineligible or method_5715 or method_5767 is true. Otherwise the player's team decides: with
     * no team it shows, and with a team the switch gives always, never, same team only, or other
     * teams only. For example, with field_1444 and the viewer on the same team, same is true and
     * the label shows.
     */
    static boolean allowed(class_3222 viewer, class_1297 entity) {
        if (!(entity instanceof Label label)) return true;
        class_3222 actor = label.actor;
        if (viewer == actor || viewer.method_37908() != actor.method_37908() || !eligible(actor)
                || actor.method_5715() || actor.method_5767()
                || !BackendGuard.visible(viewer, actor)) return false;
        class_270 team = actor.method_5781();
        if (team == null) return true;
        boolean same = team.method_1206(viewer.method_5781());
        return switch (team.method_1201()) {
            case field_1442 -> true;
            case field_1443 -> false;
            case field_1444 -> same;
            case field_1446 -> !same;
        };
    }

    /**
     * An unknown id is a no-op. A known label is taken out of the map and then has method_31472
     * called on it.
     */
    void remove(UUID id) {
        Label label = labels.remove(id);
        if (label != null) label.method_31472();
    }

    @Override public void close() {
        for (UUID id : List.copyOf(labels.keySet())) remove(id);
    }

    /** Server-side text display that shows a player's nickname above their head. */
    private static final class Label extends class_8113.class_8123 {
        private final class_3222 actor;
        private class_2561 text;
        private Set<UUID> viewers = Set.of();

        /**
         * The name carries the player's UUID, so each label's name differs per player. A line
         * width of 1024 leaves room for the nickname and score line.
         */
        Label(class_3222 actor) {
            super(class_1299.field_42457, actor.method_51469());
            this.actor = actor;
            ((DisplayAccessor) (Object) this).pvanish$billboard(class_8113.class_8114.field_42409);
            TextDisplayAccessor display = (TextDisplayAccessor) (Object) this;
            display.pvanish$lineWidth(1024);
            // shadow and default background
            display.pvanish$flags((byte) 5);
            method_5665(class_2561.method_43470("pvanish:nametag:" + actor.method_5667()));
            method_5880(false);
            method_5875(true);
            method_5684(true);
            method_5803(true);
        }

        @Override public boolean method_31746() { return false; }
    }
}
