// Stand-in for Minecraft's LivingEntity under its Fabric intermediary name (class_1309).
package net.minecraft;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;

public class class_1309 extends LivingEntity {
    public static final class_2940<Byte> DATA_LIVING_ENTITY_FLAGS = (class_2940<Byte>) LivingEntity.DATA_LIVING_ENTITY_FLAGS;
    public static final class_2940<Float> DATA_HEALTH_ID = (class_2940<Float>) LivingEntity.DATA_HEALTH_ID;
    public static final class_2940<Integer> DATA_EFFECT_COLOR_ID = (class_2940<Integer>) LivingEntity.DATA_EFFECT_COLOR_ID;
    public static final class_2940<Boolean> DATA_EFFECT_AMBIENCE_ID = (class_2940<Boolean>) LivingEntity.DATA_EFFECT_AMBIENCE_ID;
    public static final class_2940<Integer> DATA_ARROW_COUNT_ID = (class_2940<Integer>) LivingEntity.DATA_ARROW_COUNT_ID;
    public static final class_2940<Integer> DATA_STINGER_COUNT_ID = (class_2940<Integer>) LivingEntity.DATA_STINGER_COUNT_ID;
    public static final class_2940<Optional<BlockPos>> SLEEPING_POS_ID = (class_2940<Optional<BlockPos>>) LivingEntity.SLEEPING_POS_ID;

    public class_1309(class_1299<?> type, class_1937 level) {
        super(type, level);
    }
}
