/*
 * Defines ordered lists of entity data accessors for players and item entities. Each list starts
 * with the same eight base entity fields and then adds its type-specific ones. The lists are
 * handed to HubEntityData.remap, so the order of entries is part of what it receives. Each list
 * sits in its own nested holder class, so it is built on the first call to player() or item(), and
 * the mixin accessors are not touched when the outer class loads. Every returned list is
 * immutable.
 */
package com.zenvotec.progressivevelocity.client;

import com.zenvotec.progressivevelocity.mixin.ItemEntityDataAccessor;
import com.zenvotec.progressivevelocity.mixin.LivingEntityDataAccessor;
import com.zenvotec.progressivevelocity.mixin.PlayerDataAccessor;
import com.zenvotec.progressivevelocity.mixin.VanillaEntityDataAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;

public final class HubEntitySchemas {

    private HubEntitySchemas() {
    }

    /**
     * Returns the same shared list on every call: 8 base entries plus 7 living and 6 player
     * entries, 21 in total.
     */
    public static List<EntityDataAccessor<?>> player() {
        return PlayerFields.FIELDS;
    }

    /**
     * Returns 8 base entries plus the item stack field, 9 in total.
     */
    public static List<EntityDataAccessor<?>> item() {
        return ItemFields.FIELDS;
    }

    /**
     * Puts the base fields first so every schema shares the same first eight positions. List.of
     * and List.copyOf reject null elements, so an accessor that returns null makes class
     * initialisation fail.
     */
    private static List<EntityDataAccessor<?>> extend(EntityDataAccessor<?>... fields) {
        ArrayList<EntityDataAccessor<?>> schema = new ArrayList<>(BaseFields.FIELDS.size() + fields.length);
        schema.addAll(BaseFields.FIELDS);
        schema.addAll(List.of(fields));
        return List.copyOf(schema);
    }

    private static final class BaseFields {

        /**
         * Read by the other holders while they initialise, so this list is built first whichever
         * schema is requested.
         */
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

    private static final class PlayerFields {

        private static final List<EntityDataAccessor<?>> FIELDS = extend(
                LivingEntityDataAccessor.progressivevelocity$livingFlags(),
                LivingEntityDataAccessor.progressivevelocity$health(),
                LivingEntityDataAccessor.progressivevelocity$effectColor(),
                LivingEntityDataAccessor.progressivevelocity$effectAmbience(),
                LivingEntityDataAccessor.progressivevelocity$arrowCount(),
                LivingEntityDataAccessor.progressivevelocity$stingerCount(),
                LivingEntityDataAccessor.progressivevelocity$sleepingPosition(),
                PlayerDataAccessor.progressivevelocity$absorption(),
                PlayerDataAccessor.progressivevelocity$score(),
                PlayerDataAccessor.progressivevelocity$skinParts(),
                PlayerDataAccessor.progressivevelocity$mainHand(),
                PlayerDataAccessor.progressivevelocity$leftShoulder(),
                PlayerDataAccessor.progressivevelocity$rightShoulder());
    }

    private static final class ItemFields {

        private static final List<EntityDataAccessor<?>> FIELDS = extend(
                ItemEntityDataAccessor.progressivevelocity$item());
    }
}
