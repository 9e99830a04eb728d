/*
 * Registers the mod id progressivevelocity with Forge; the class holds no logic.
 */
package com.zenvotec.progressivevelocity.forge;

import net.minecraftforge.fml.common.Mod;

@Mod("progressivevelocity")
public final class ProgressiveVelocity {
}
