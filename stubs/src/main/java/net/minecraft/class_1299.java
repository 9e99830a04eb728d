// Stand-in for Minecraft's EntityType under its Fabric intermediary name (class_1299).
package net.minecraft;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class class_1299<T extends Entity> extends EntityType<T> {
    public static final class_1299<Entity> PLAYER = new class_1299<>("player", 0.6F, 1.8F);
    public static final class_1299<Entity> ITEM = new class_1299<>("item", 0.25F, 0.25F);
    public static final class_1299<Entity> EXPERIENCE_ORB = new class_1299<>("experience_orb", 0.5F, 0.5F);
    public static final class_1299<Entity> ARMOR_STAND = new class_1299<>("armor_stand", 0.5F, 1.975F);
    /** TEXT_DISPLAY. */
    public static final class_1299<Entity> field_42457 = new class_1299<>("text_display", 0.0F, 0.0F);

    public class_1299(String name, float width, float height) {
        super(name, width, height);
    }
}
