// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (a player on the server); the host makes class_3222s.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;
import net.minecraft.class_1937;

public class ServerPlayer extends class_1657 {
    public ServerPlayer(class_1937 level, GameProfile gameProfile) {
        super(level, gameProfile);
    }
}
