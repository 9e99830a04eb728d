/*
 * Exposes six private static synced-data keys declared on Player through static Mixin accessors;
 * method names differ from field names, so use the annotation string to find each field.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Player.class)
public interface PlayerDataAccessor {

    @Accessor("DATA_PLAYER_ABSORPTION_ID")
    static EntityDataAccessor<?> progressivevelocity$absorption() {
        // Only reached if Mixin has not applied this interface; otherwise the body is replaced by
        // a read of the field.
        throw new AssertionError();
    }

    @Accessor("DATA_SCORE_ID")
    static EntityDataAccessor<?> progressivevelocity$score() {
        throw new AssertionError();
    }

    @Accessor("DATA_PLAYER_MODE_CUSTOMISATION")
    static EntityDataAccessor<?> progressivevelocity$skinParts() {
        throw new AssertionError();
    }

    @Accessor("DATA_PLAYER_MAIN_HAND")
    static EntityDataAccessor<?> progressivevelocity$mainHand() {
        throw new AssertionError();
    }

    @Accessor("DATA_SHOULDER_LEFT")
    static EntityDataAccessor<?> progressivevelocity$leftShoulder() {
        throw new AssertionError();
    }

    @Accessor("DATA_SHOULDER_RIGHT")
    static EntityDataAccessor<?> progressivevelocity$rightShoulder() {
        throw new AssertionError();
    }
}
