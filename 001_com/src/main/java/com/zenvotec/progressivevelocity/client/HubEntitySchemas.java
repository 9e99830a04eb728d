/*
 * Builds fixed, immutable lists of entity-data accessors for players, item entities, armor stands,
 * and text, item and block displays. Each list is layered: eight base entity fields first, then
 * the living fields for players and armor stands, or a shared display set for the three display
 * kinds, then the fields of the type itself. Every list keeps parent entries before child entries.
 * Each list sits in a nested holder class, so it is built when its public getter is first used and
 * then shared by all callers.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.ArmorStandDataAccessor;
import com.zenvotec.progressivevelocity.mixin.BlockDisplayDataAccessor;
import com.zenvotec.progressivevelocity.mixin.DisplayDataAccessor;
import com.zenvotec.progressivevelocity.mixin.ItemDisplayDataAccessor;
import com.zenvotec.progressivevelocity.mixin.ItemEntityDataAccessor;
import com.zenvotec.progressivevelocity.mixin.LivingEntityDataAccessor;
import com.zenvotec.progressivevelocity.mixin.PlayerDataAccessor;
import com.zenvotec.progressivevelocity.mixin.TextDisplayDataAccessor;
import com.zenvotec.progressivevelocity.mixin.VanillaEntityDataAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;

/** Canonical synchronized entity-data schemas. */
public final class HubEntitySchemas {
    /**
     * The class only holds static schemas and is never instantiated.
     */
    private HubEntitySchemas() {}

    /**
     * Returns the 21-entry shared list: 8 base, 7 living and 6 player accessors, in that order.
     */
    public static List<EntityDataAccessor<?>> player() {
        return PlayerFields.FIELDS;
    }

    /**
     * Returns the 9-entry list: the 8 base accessors, then the item accessor.
     */
    public static List<EntityDataAccessor<?>> item() {
        return ItemFields.FIELDS;
    }

    /**
     * Returns the 22-entry list: 15 living-based entries, then 7 armor-stand accessors.
     */
    public static List<EntityDataAccessor<?>> armorStand() {
        return ArmorStandFields.FIELDS;
    }

    /**
     * Returns the 27-entry list: 22 display entries, then 5 text accessors.
     */
    public static List<EntityDataAccessor<?>> textDisplay() {
        return TextDisplayFields.FIELDS;
    }

    public static List<EntityDataAccessor<?>> itemDisplay() {
        return ItemDisplayFields.FIELDS;
    }

    public static List<EntityDataAccessor<?>> blockDisplay() {
        return BlockDisplayFields.FIELDS;
    }

    /**
     * Copies the parent first and then the new fields, so every parent index stays valid in the
     * child list; List.copyOf makes the result immutable and throws NullPointerException if any
     * accessor is null.
     */
    private static List<EntityDataAccessor<?>> extend(
            List<EntityDataAccessor<?>> parent,
            EntityDataAccessor<?>... fields) {
        // The capacity is exact, for example 15 + 6 = 21 for the player list.
        var schema = new ArrayList<EntityDataAccessor<?>>(parent.size() + fields.length);
        schema.addAll(parent);
        schema.addAll(List.of(fields));
        return List.copyOf(schema);
    }

    /**
     * Layers directly on the base fields; the item, living and display lists use this form.
     */
    private static List<EntityDataAccessor<?>> extend(EntityDataAccessor<?>... fields) {
        return extend(BaseFields.FIELDS, fields);
    }

    /**
     * These eight accessors take positions 0 to 7 in every schema.
     */
    private static final class BaseFields {
        private static final List<EntityDataAccessor<?>> FIELDS = List.of(
                VanillaEntityDataAccessor.progressivevelocity$sharedFlags(),
                VanillaEntityDataAccessor.progressivevelocity$airSupply(),
                VanillaEntityDataAccessor.progressivevelocity$customName(),
                VanillaEntityDataAccessor.progressivevelocity$customNameVisible(),
                VanillaEntityDataAccessor.progressivevelocity$silent(),
                VanillaEntityDataAccessor.progressivevelocity$noGravity(),
                VanillaEntityDataAccessor.progressivevelocity$pose(),
                VanillaEntityDataAccessor.progressivevelocity$frozenTicks());
    }

    /**
     * 8 base + 7 living fields gives 15 entries, which the player and armor-stand lists reuse.
     */
    private static final class LivingFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(
                LivingEntityDataAccessor.progressivevelocity$livingFlags(),
                LivingEntityDataAccessor.progressivevelocity$health(),
                LivingEntityDataAccessor.progressivevelocity$effectColor(),
                LivingEntityDataAccessor.progressivevelocity$effectAmbience(),
                LivingEntityDataAccessor.progressivevelocity$arrowCount(),
                LivingEntityDataAccessor.progressivevelocity$stingerCount(),
                LivingEntityDataAccessor.progressivevelocity$sleepingPosition());
    }

    /**
     * Reading LivingFields.FIELDS here initializes LivingFields first, which in turn builds
     * BaseFields.
     */
    private static final class PlayerFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(LivingFields.FIELDS,
                PlayerDataAccessor.progressivevelocity$absorption(),
                PlayerDataAccessor.progressivevelocity$score(),
                PlayerDataAccessor.progressivevelocity$skinParts(),
                PlayerDataAccessor.progressivevelocity$mainHand(),
                PlayerDataAccessor.progressivevelocity$leftShoulder(),
                PlayerDataAccessor.progressivevelocity$rightShoulder());
    }

    private static final class ArmorStandFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(LivingFields.FIELDS,
                ArmorStandDataAccessor.progressivevelocity$flags(),
                ArmorStandDataAccessor.progressivevelocity$head(),
                ArmorStandDataAccessor.progressivevelocity$body(),
                ArmorStandDataAccessor.progressivevelocity$leftArm(),
                ArmorStandDataAccessor.progressivevelocity$rightArm(),
                ArmorStandDataAccessor.progressivevelocity$leftLeg(),
                ArmorStandDataAccessor.progressivevelocity$rightLeg());
    }

    /**
     * The item entity adds a single accessor to the base fields.
     */
    private static final class ItemFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(
                ItemEntityDataAccessor.progressivevelocity$item());
    }

    /**
     * 8 base + 14 display fields gives 22 entries, which all three display kinds share.
     */
    private static final class DisplayFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(
                DisplayDataAccessor.progressivevelocity$interpolationStart(),
                DisplayDataAccessor.progressivevelocity$interpolationDuration(),
                DisplayDataAccessor.progressivevelocity$translation(),
                DisplayDataAccessor.progressivevelocity$scale(),
                DisplayDataAccessor.progressivevelocity$leftRotation(),
                DisplayDataAccessor.progressivevelocity$rightRotation(),
                DisplayDataAccessor.progressivevelocity$billboard(),
                DisplayDataAccessor.progressivevelocity$brightness(),
                DisplayDataAccessor.progressivevelocity$viewRange(),
                DisplayDataAccessor.progressivevelocity$shadowRadius(),
                DisplayDataAccessor.progressivevelocity$shadowStrength(),
                DisplayDataAccessor.progressivevelocity$width(),
                DisplayDataAccessor.progressivevelocity$height(),
                DisplayDataAccessor.progressivevelocity$glowColor());
    }

    private static final class TextDisplayFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(DisplayFields.FIELDS,
                TextDisplayDataAccessor.progressivevelocity$text(),
                TextDisplayDataAccessor.progressivevelocity$lineWidth(),
                TextDisplayDataAccessor.progressivevelocity$backgroundColor(),
                TextDisplayDataAccessor.progressivevelocity$opacity(),
                TextDisplayDataAccessor.progressivevelocity$styleFlags());
    }

    /**
     * 22 display entries + 2 gives 24 entries.
     */
    private static final class ItemDisplayFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(DisplayFields.FIELDS,
                ItemDisplayDataAccessor.progressivevelocity$item(),
                ItemDisplayDataAccessor.progressivevelocity$transform());
    }

    /**
     * 22 display entries + 1 gives 23 entries.
     */
    private static final class BlockDisplayFields {
        private static final List<EntityDataAccessor<?>> FIELDS = extend(DisplayFields.FIELDS,
                BlockDisplayDataAccessor.progressivevelocity$blockState());
    }
}
