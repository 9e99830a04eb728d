// Stand-in for Minecraft's intermediary net.minecraft.class_2826 (LevelChunkSection); the host creates this class.
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class class_2826 extends LevelChunkSection {
    /** The states under their intermediary name; read() keeps the Mojang-named field equal to it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class_2841<class_2680> field_12878 = (class_2841) this.f_62972_;

    public class_2826() {
        super();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void read(FriendlyByteBuf buffer) {
        class_2540 data = intermediary(buffer);
        this.nonEmptyBlockCount = data.readShort();
        this.field_12878.method_12326(data);
        this.f_62972_ = (class_2841) this.field_12878;
        this.biomes.read(data);
    }
}
