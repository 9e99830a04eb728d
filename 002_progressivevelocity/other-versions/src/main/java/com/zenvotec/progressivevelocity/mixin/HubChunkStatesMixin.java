/*
 * Replaces the first PalettedContainer.read call in a chunk section's read with HubPalettes.read.
 * That call receives the current level's hub flag, the section's existing container, a lazy source
 * for the canonical block-state table, the default state of Blocks.f_50016_ and the buffer. Its
 * return value becomes the section's state container, which is why the final field is marked
 * mutable.
 */
package com.zenvotec.progressivevelocity.mixin;

import com.zenvotec.progressivevelocity.client.HubBlockStates;
import com.zenvotec.progressivevelocity.client.HubControl;
import com.zenvotec.progressivevelocity.protocol.HubPalettes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LevelChunkSection.class)
public abstract class HubChunkStatesMixin {

    @Shadow
    @Final
    @Mutable
    private PalettedContainer<BlockState> f_62972_;

    @Redirect(method = "read",
            at = @At(value = "INVOKE", ordinal = 0,
                    target = "Lnet/minecraft/world/level/chunk/PalettedContainer;read(Lnet/minecraft/network/FriendlyByteBuf;)V"))
    private void progressivevelocity$readHubStates(PalettedContainer<BlockState> original, FriendlyByteBuf buffer) {
        // Passing a method reference means the canonical table is built only if HubPalettes calls
        // the supplier.
        f_62972_ = HubPalettes.read(HubControl.isHubWorld(), original, HubBlockStates::registry, Blocks.f_50016_.m_49966_(), buffer);
    }
}
