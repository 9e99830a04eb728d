/*
 * Gets and sets DownloadedPackSource's private serverPack field through a generated accessor pair,
 * with no logic of its own.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.client.resources.DownloadedPackSource;
import net.minecraft.server.packs.repository.Pack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(DownloadedPackSource.class)
public interface ServerPackAccessor {

    @Accessor("serverPack")
    Pack progressivevelocity$getServerPack();

    @Accessor("serverPack")
    void progressivevelocity$setServerPack(Pack pack);
}
