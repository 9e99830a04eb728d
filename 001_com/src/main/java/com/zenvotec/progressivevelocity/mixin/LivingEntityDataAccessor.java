/*
 * Exposes seven static synced-data keys of the living entity class through Mixin-generated
 * accessors, each returning the key held in the named field.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityDataAccessor {
	@Accessor("DATA_LIVING_ENTITY_FLAGS")
	static class_2940<?> progressivevelocity$livingFlags() {
		// Mixin replaces this body with a read of the named field, so this line only runs if the
		// mixin failed to apply.
		throw new AssertionError();
	}

	@Accessor("DATA_HEALTH_ID")
	static class_2940<?> progressivevelocity$health() {
		throw new AssertionError();
	}

	@Accessor("DATA_EFFECT_COLOR_ID")
	static class_2940<?> progressivevelocity$effectColor() {
		throw new AssertionError();
	}

	@Accessor("DATA_EFFECT_AMBIENCE_ID")
	static class_2940<?> progressivevelocity$effectAmbience() {
		throw new AssertionError();
	}

	@Accessor("DATA_ARROW_COUNT_ID")
	static class_2940<?> progressivevelocity$arrowCount() {
		throw new AssertionError();
	}

	@Accessor("DATA_STINGER_COUNT_ID")
	static class_2940<?> progressivevelocity$stingerCount() {
		throw new AssertionError();
	}

	@Accessor("SLEEPING_POS_ID")
	static class_2940<?> progressivevelocity$sleepingPosition() {
		throw new AssertionError();
	}
}
