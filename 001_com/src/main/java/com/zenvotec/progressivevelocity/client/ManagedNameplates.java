/*
 * Links players to the server's text display labels, which carry a player UUID after the
 * pvanish:nametag: marker, and works out where each label should be drawn. label() searches around
 * a player at most once per player tick and caches the result. titleOffset() uses the label's
 * wrapped line count to lift the title. renderOffset() resolves a label back to its player and
 * returns the shift from the label to the player's nameplate point. Every lookup first calls
 * trusted(), which clears the weak caches when the world changes or the access conditions fail.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.TextDisplayDataAccessor;
import com.zenvotec.pvanish.client.ClientControl;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** Finds the server-managed text display labels of players and places them over their players. */
public final class ManagedNameplates {
    /**
     * Weak keys let entries disappear with their entities, and the cached label and player are
     * also held weakly.
     */
    private static final Map<Player, Seen> seen = new WeakHashMap<>();
    private static final Map<Entity, WeakReference<Player>> actors = new WeakHashMap<>();
    private static WeakReference<Level> world = new WeakReference<>(null);

    private ManagedNameplates() {}

    /**
     * tick is the player's tick count at lookup time. A null label is cached too, so a miss is not
     * searched again within the same tick.
     */
    private record Seen(int tick, WeakReference<Display.TextDisplay> label) {}

    public static boolean present(Player player) { return label(player) != null; }

    private static Display.TextDisplay label(Player player) {
        if (!trusted(player.m_9236_())) return null;
        Level current = player.m_9236_();
        Seen previous = seen.get(player);
        // Within the same tick the cached answer is reused, giving null if that label has since
        // been removed.
        if (previous != null && previous.tick() == player.f_19797_) {
            Display.TextDisplay label = previous.label().get();
            return label == null || label.m_213877_() ? null : label;
        }
        String marker = "pvanish:nametag:" + player.m_20148_();
        // Searches the player's box grown 1 block sideways and 3 vertically for a non-removed text
        // display whose name text equals the marker. If several match, the first in the returned
        // list wins.
        List<Display.TextDisplay> labels = current.m_6443_(Display.TextDisplay.class,
                player.m_20191_().m_82377_(1, 3, 1),
                candidate -> !candidate.m_213877_() && candidate.m_7770_() != null
                        && candidate.m_7770_().getString().equals(marker));
        Display.TextDisplay label = labels.isEmpty() ? null : labels.get(0);
        seen.put(player, new Seen(player.f_19797_, new WeakReference<>(label)));
        return label;
    }

    public static int titleOffset(Entity entity, int original) {
        if (entity instanceof Player player) {
            Display.TextDisplay label = label(player);
            if (label == null) return original;
            // Counts lines by splitting the label text at its stored line width, with the width
            // floored at 1 so zero or negative values cannot reach the split. For example, two
            // wrapped lines let TitleNameplateLayout.offset raise the title above both.
            int lines = Minecraft.m_91087_().f_91062_.m_92923_(
                    label.m_20088_().m_135370_(TextDisplayDataAccessor.progressivevelocity$text()),
                    Math.max(1, (int) label.m_20088_().m_135370_(TextDisplayDataAccessor.progressivevelocity$lineWidth()))).size();
            return TitleNameplateLayout.offset(original, lines);
        }
        return original;
    }

    /**
     * Returns false and empties all caches unless NetworkAccess is active and either
     * HubControl.isHubWorld() or ClientControl.verified() holds. A new level also clears the
     * caches, since cached entities belong to the old one.
     */
    private static boolean trusted(Level current) {
        if (!NetworkAccess.active() || (!HubControl.isHubWorld() && !ClientControl.verified())) {
            seen.clear(); actors.clear(); world.clear(); return false;
        }
        if (world.get() != current) { seen.clear(); actors.clear(); world = new WeakReference<>(current); }
        return true;
    }

    public static Vec3 renderOffset(Entity label, float partialTick) {
        // Null means no repositioning. It is returned for non-text displays, a failed gate, a
        // missing name, a malformed marker, or a player absent from the label's level.
        if (!(label instanceof Display.TextDisplay) || !trusted(label.m_9236_())) return null;
        Component marker = label.m_7770_();
        if (marker == null) return null;
        WeakReference<Player> reference = actors.get(label);
        Player actor = reference == null ? null : reference.get();
        // The cached player is rechecked for removal, level and marker text, because a label's
        // name can change to point at another player.
        if (actor == null || actor.m_213877_() || actor.m_9236_() != label.m_9236_()
                || !marker.getString().equals("pvanish:nametag:" + actor.m_20148_())) {
            String text = marker.getString();
            String prefix = "pvanish:nametag:";
            // Accepts only the prefix followed by exactly 36 characters, the length of a UUID
            // string. Bad content is still rejected by UUID.fromString through the caught
            // exception.
            if (text.length() != prefix.length() + 36
                    || !text.startsWith(prefix)) return null;
            try {
                actor = label.m_9236_().m_46003_(UUID.fromString(text.substring(
                        prefix.length())));
            } catch (IllegalArgumentException invalid) { return null; }
            if (actor == null) return null;
            actors.put(label, new WeakReference<>(actor));
        }
        Vec3 offset = Minecraft.m_91087_().m_91290_()
                .m_114382_(actor).m_7860_(actor, partialTick);
        // On each axis, both positions are interpolated by partialTick and the player renderer's
        // offset is added. The y axis also adds player height plus 0.35, the base render() uses
        // for titles, so the label lands at the title position.
        Vec3 delta = new Vec3(
                Mth.m_14139_(partialTick, actor.f_19790_, actor.m_20185_()) - Mth.m_14139_(partialTick, label.f_19790_, label.m_20185_()) + offset.f_82479_,
                Mth.m_14139_(partialTick, actor.f_19791_, actor.m_20186_()) + actor.m_20206_() + 0.35
                        - Mth.m_14139_(partialTick, label.f_19791_, label.m_20186_()) + offset.f_82480_,
                Mth.m_14139_(partialTick, actor.f_19792_, actor.m_20189_()) - Mth.m_14139_(partialTick, label.f_19792_, label.m_20189_()) + offset.f_82481_);
        // A label whose style insertion is pvanish:mounted is lowered by a quarter of the player
        // height plus 0.35. That shift is rotated by the same rotation the nameplate poses use.
        if ("pvanish:mounted".equals(marker.m_7383_().m_131189_())) {
            Vector3f translation = new Vector3f(0, (float) (actor.m_20206_() * 0.25 + 0.35), 0);
            translation.rotate(Minecraft.m_91087_().m_91290_().m_253208_());
            delta = delta.m_82492_(translation.x, translation.y, translation.z);
        }
        return delta;
    }
}
