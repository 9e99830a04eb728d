/*
 * Reads and replaces Minecraft's private pendingConnection field through a generated getter and
 * setter pair.
 */
package com.zenvotec.progressivevelocity.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftAccessor {

    @Accessor("pendingConnection")
    Connection progressivevelocity$getPendingConnection();

    @Accessor("pendingConnection")
    void progressivevelocity$setPendingConnection(Connection pendingConnection);
}
