// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (the kind of an entity and its size).
package net.minecraft.world.entity;

/** The kinds the host makes are class_1299's constants, so each is both names. */
public class EntityType<T extends Entity> {
    private final String name;
    private final float width;
    private final float height;

    public EntityType(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() { return name; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    @Override public String toString() { return "minecraft:" + name; }
}
