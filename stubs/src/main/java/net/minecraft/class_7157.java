// Stand-in for Minecraft's intermediary net.minecraft.class_7157 (CommandBuildContext), the second argument of Fabric's client command callback.
package net.minecraft;

public class class_7157 {
}
