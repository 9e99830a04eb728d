// Stand-in for Minecraft's ClientboundSoundEntityPacket under its Fabric intermediary name (class_2765): a sound played at an entity.
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class class_2765 implements class_2596<ClientGamePacketListener> {
    private final class_3414 sound;
    private final int entityId;
    private final float volume;
    private final float pitch;

    public class_2765(class_3414 sound, class_1297 entity, float volume, float pitch) {
        this.sound = sound;
        this.entityId = entity.getId();
        this.volume = volume;
        this.pitch = pitch;
    }

    public class_3414 getSound() { return sound; }

    public int getId() { return entityId; }

    /** getId: the entity the sound plays at. */
    public int method_11883() { return getId(); }

    public float getVolume() { return volume; }

    public float getPitch() { return pitch; }

    @Override public void write(FriendlyByteBuf buffer) {
        buffer.writeResourceLocation(sound.getLocation());
        buffer.writeVarInt(entityId);
        buffer.writeFloat(volume);
        buffer.writeFloat(pitch);
    }

    /** The stand-in client plays no sounds. */
    @Override public void handle(ClientGamePacketListener listener) {}
}
