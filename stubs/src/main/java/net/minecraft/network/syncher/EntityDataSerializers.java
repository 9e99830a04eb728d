// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (the entity-data value kinds, numbered as on the wire).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Rotations;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Kinds the stand-in does not model keep their ids as unusable slots. */
public final class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    public static final EntityDataSerializer<Byte> BYTE = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeByte(value), FriendlyByteBuf::readByte));
    public static final EntityDataSerializer<Integer> INT = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt));
    public static final EntityDataSerializer<Long> LONG = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong));
    public static final EntityDataSerializer<Float> FLOAT = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat));
    public static final EntityDataSerializer<String> STRING = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf));
    public static final EntityDataSerializer<Component> COMPONENT = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeUtf(Component.Serializer.toJson(value), 262144),
            buffer -> Component.Serializer.fromJson(buffer.readUtf(262144))));
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = register(optional(COMPONENT));
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = register(new EntityDataSerializer<>() {
        @Override
        public void write(FriendlyByteBuf buffer, ItemStack value) {
            buffer.writeItem(value);
        }

        @Override
        public ItemStack read(FriendlyByteBuf buffer) {
            return buffer.readItem();
        }

        @Override
        public ItemStack copy(ItemStack value) {
            return value.copy();
        }
    });
    public static final EntityDataSerializer<Boolean> BOOLEAN = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean));
    public static final EntityDataSerializer<Rotations> ROTATIONS = register(EntityDataSerializer.simple(
            (buffer, value) -> {
                buffer.writeFloat(value.x());
                buffer.writeFloat(value.y());
                buffer.writeFloat(value.z());
            },
            buffer -> new Rotations(buffer.readFloat(), buffer.readFloat(), buffer.readFloat())));
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = register(EntityDataSerializer.simple(
            FriendlyByteBuf::writeBlockPos, FriendlyByteBuf::readBlockPos));
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = register(optional(BLOCK_POS));
    public static final EntityDataSerializer<Direction> DIRECTION = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeVarInt(value.ordinal()), buffer -> Direction.values()[buffer.readVarInt()]));
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = register(optional(EntityDataSerializer.simple(
            FriendlyByteBuf::writeUUID, FriendlyByteBuf::readUUID)));
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeVarInt(Block.BLOCK_STATE_REGISTRY.getId(value)),
            buffer -> Block.BLOCK_STATE_REGISTRY.byIdOrThrow(buffer.readVarInt())));
    public static final EntityDataSerializer<Optional<BlockState>> OPTIONAL_BLOCK_STATE = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeVarInt(value.map(Block.BLOCK_STATE_REGISTRY::getId).orElse(0)),
            buffer -> {
                int id = buffer.readVarInt();
                return id == 0 ? Optional.empty() : Optional.of(Block.BLOCK_STATE_REGISTRY.byIdOrThrow(id));
            }));
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = register(new EntityDataSerializer<>() {
        @Override
        public void write(FriendlyByteBuf buffer, CompoundTag value) {
            buffer.writeNbt(value);
        }

        @Override
        public CompoundTag read(FriendlyByteBuf buffer) {
            return buffer.readNbt();
        }

        @Override
        public CompoundTag copy(CompoundTag value) {
            return value.copy();
        }
    });
    public static final EntityDataSerializer<Object> PARTICLE = register(unmodelled("particle"));
    public static final EntityDataSerializer<Object> VILLAGER_DATA = register(unmodelled("villager data"));
    public static final EntityDataSerializer<OptionalInt> OPTIONAL_UNSIGNED_INT = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeVarInt(value.orElse(-1) + 1),
            buffer -> {
                int value = buffer.readVarInt();
                return value == 0 ? OptionalInt.empty() : OptionalInt.of(value - 1);
            }));
    public static final EntityDataSerializer<Pose> POSE = register(EntityDataSerializer.simple(
            (buffer, value) -> buffer.writeVarInt(value.ordinal()), buffer -> Pose.values()[buffer.readVarInt()]));
    public static final EntityDataSerializer<Object> CAT_VARIANT = register(unmodelled("cat variant"));
    public static final EntityDataSerializer<Object> FROG_VARIANT = register(unmodelled("frog variant"));
    public static final EntityDataSerializer<Object> OPTIONAL_GLOBAL_POS = register(unmodelled("global position"));
    public static final EntityDataSerializer<Object> PAINTING_VARIANT = register(unmodelled("painting variant"));
    public static final EntityDataSerializer<Object> SNIFFER_STATE = register(unmodelled("sniffer state"));
    public static final EntityDataSerializer<Vector3f> VECTOR3 = register(EntityDataSerializer.simple(
            (buffer, value) -> {
                buffer.writeFloat(value.x());
                buffer.writeFloat(value.y());
                buffer.writeFloat(value.z());
            },
            buffer -> new Vector3f(buffer.readFloat(), buffer.readFloat(), buffer.readFloat())));
    public static final EntityDataSerializer<Quaternionf> QUATERNION = register(EntityDataSerializer.simple(
            (buffer, value) -> {
                buffer.writeFloat(value.x());
                buffer.writeFloat(value.y());
                buffer.writeFloat(value.z());
                buffer.writeFloat(value.w());
            },
            buffer -> new Quaternionf(buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat())));

    private EntityDataSerializers() {
    }

    private static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> serializer) {
        SERIALIZERS.add(serializer);
        return serializer;
    }

    public static EntityDataSerializer<?> getSerializer(int id) {
        return id >= 0 && id < SERIALIZERS.size() ? SERIALIZERS.get(id) : null;
    }

    public static int getSerializedId(EntityDataSerializer<?> serializer) {
        return SERIALIZERS.indexOf(serializer);
    }

    private static <T> EntityDataSerializer<Optional<T>> optional(EntityDataSerializer<T> inner) {
        return EntityDataSerializer.simple(
                (buffer, value) -> {
                    buffer.writeBoolean(value.isPresent());
                    value.ifPresent(present -> inner.write(buffer, present));
                },
                buffer -> buffer.readBoolean() ? Optional.of(inner.read(buffer)) : Optional.empty());
    }

    /**
     * Writing or reading any of these kinds throws UnsupportedOperationException in this stub,
     * unlike Minecraft, which encodes and decodes them; a received entry of such a kind therefore
     * stops the read instead of giving a value.
     */
    private static EntityDataSerializer<Object> unmodelled(String kind) {
        return EntityDataSerializer.simple(
                (buffer, value) -> {
                    throw new UnsupportedOperationException("The stand-in does not write " + kind + " entity data");
                },
                buffer -> {
                    throw new UnsupportedOperationException("The stand-in does not read " + kind + " entity data");
                });
    }
}
