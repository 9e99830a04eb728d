// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection (a 16x16x16 section: block states and biomes).
package net.minecraft.world.level.chunk;

import net.minecraft.class_2540;
import net.minecraft.class_2841;
import net.minecraft.core.IdMap;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Biome ids are kept as numbers: the stand-in has no biome registry, so a section's biomes are
 * read against ids 0..63.
 */
public class LevelChunkSection {
    public static final IdMap<Integer> BIOME_IDS = new IdMap<>() {
        @Override
        public int getId(Integer value) {
            return value != null && value >= 0 && value < 64 ? value : -1;
        }

        @Override
        public Integer byId(int id) {
            return id >= 0 && id < 64 ? id : null;
        }

        @Override
        public int size() {
            return 64;
        }

        @Override
        public java.util.Iterator<Integer> iterator() {
            return java.util.stream.IntStream.range(0, 64).boxed().iterator();
        }
    };

    protected short nonEmptyBlockCount;
    protected PalettedContainer<BlockState> f_62972_;
    protected PalettedContainer<Integer> biomes;

    public LevelChunkSection() {
        this.f_62972_ = new class_2841<>(Block.BLOCK_STATE_REGISTRY, Blocks.AIR.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES);
        // Biomes start at id 0, where Minecraft fills a new section with the plains biome from its
        // registry.
        this.biomes = new class_2841<>(BIOME_IDS, 0, PalettedContainer.Strategy.SECTION_BIOMES);
    }

    public BlockState getBlockState(int x, int y, int z) {
        return this.f_62972_.get(x, y, z);
    }

    public PalettedContainer<BlockState> getStates() {
        return this.f_62972_;
    }

    public int getNoiseBiome(int x, int y, int z) {
        return this.biomes.get(x, y, z);
    }

    /** Reads the non-air count, the states and the biomes, as a chunk packet carries them. */
    public void read(FriendlyByteBuf buffer) {
        this.nonEmptyBlockCount = buffer.readShort();
        this.f_62972_.read(buffer);
        // Reads into the existing biome container; Minecraft reads into a fresh one from
        // recreate() and then replaces the field.
        this.biomes.read(buffer);
    }

    public void m_63004_(FriendlyByteBuf buffer) {
        read(buffer);
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeShort(this.nonEmptyBlockCount);
        this.f_62972_.write(buffer);
        this.biomes.write(buffer);
    }

    protected static class_2540 intermediary(FriendlyByteBuf buffer) {
        return buffer instanceof class_2540 intermediary ? intermediary : new class_2540(buffer);
    }
}
