// Stand-in for Minecraft's Player under its Fabric intermediary name (class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class class_1657 extends Player {
    /** inventoryMenu: the player's own inventory screen, always open underneath. */
    public final class_1703 field_7498 = new class_1703(0);
    /** containerMenu: the screen open now. */
    public class_1703 field_7512 = field_7498;
    private final class_1661 inventory = new class_1661();

    public class_1657(class_1937 level, GameProfile gameProfile) {
        super(level, gameProfile);
    }

    public GameProfile method_7334() { return getGameProfile(); }

    public class_1661 method_31548() { return inventory; }

    /** Closes the open screen; the player's inventory is open again. */
    public void closeContainer() {
        field_7512 = field_7498;
    }

    public void method_7346() { closeContainer(); }

    @Override public Component getName() { return super.getName(); }

    @Override public Component getDisplayName() { return super.getDisplayName(); }

    @Override public void playSound(class_3414 sound, float volume, float pitch) { super.playSound(sound, volume, pitch); }

    @Override public boolean hurt(class_1282 source, float amount) { return super.hurt(source, amount); }

    /** Entities the player stands in are touched each tick (items and orbs are picked up). */
    @Override public void tick() {
        super.tick();
        if (!method_37908().field_9236 && level() instanceof class_3218 server) {
            for (class_1297 entity : List.copyOf(server.getEntities())) {
                if (entity != this && !entity.isRemoved() && entity.distanceToSqr(this) <= 1.0D) entity.playerTouch(this);
            }
        }
    }
}
