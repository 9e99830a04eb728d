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

    /** Strategy. */
    public static class class_6563 extends PalettedContainer.Strategy {
        public static final class_6563 field_34569 = (class_6563) PalettedContainer.Strategy.SECTION_STATES;
        public static final class_6563 field_34570 = (class_6563) PalettedContainer.Strategy.SECTION_BIOMES;

        public class_6563(int sizeBits, int minPaletteBits, int maxPaletteBits) {
            super(sizeBits, minPaletteBits, maxPaletteBits);
        }
    }
}
