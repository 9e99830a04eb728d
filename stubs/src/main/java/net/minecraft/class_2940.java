// Stand-in for Minecraft's intermediary net.minecraft.class_2940 (EntityDataAccessor); the host's accessors are all of this class.
package net.minecraft;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;

public class class_2940<T> extends EntityDataAccessor<T> {
    public class_2940(int id, EntityDataSerializer<T> serializer) {
        super(id, serializer);
    }

    public int method_12713() {
        return getId();
    }
}
