// Stand-in for Minecraft's intermediary net.minecraft.class_2246 (Blocks).
package net.minecraft;

import net.minecraft.world.level.block.Blocks;

public class class_2246 {
    public static final class_2248 field_10124 = (class_2248) Blocks.AIR;
}
