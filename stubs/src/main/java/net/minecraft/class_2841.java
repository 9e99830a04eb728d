// Stand-in for Minecraft's intermediary net.minecraft.class_2841 (PalettedContainer); the host creates this class.
package net.minecraft;

import net.minecraft.core.IdMap;
import net.minecraft.world.level.chunk.PalettedContainer;

public class class_2841<T> extends PalettedContainer<T> {
    public class_2841(IdMap<T> registry, T value, Strategy strategy) {
        super(registry, value, strategy);
    }

    public void method_12326(class_2540 buffer) {
        read(buffer);
    }

    /** Strategy: the same sizes as SECTION_STATES and SECTION_BIOMES (own instances, so neither class's initialisation waits on the other). */
    public static class class_6563 extends PalettedContainer.Strategy {
        public static final class_6563 field_34569 = new class_6563(4, 4, 8);
        public static final class_6563 field_34570 = new class_6563(2, 1, 3);

        public class_6563(int sizeBits, int minPaletteBits, int maxPaletteBits) {
            super(sizeBits, minPaletteBits, maxPaletteBits);
        }
    }
}
