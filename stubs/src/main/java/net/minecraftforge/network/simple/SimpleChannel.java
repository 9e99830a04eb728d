// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (indexed messages on one channel).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.LoginWrapper;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** A message travels as one discriminator byte (its index) followed by its encoder's bytes. */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Registration<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Registration<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index);
    }

    /** Encodes the message with its index and sends it back on the context's connection. */
    public <M> void reply(M message, NetworkEvent.Context context) {
        // Forge's SimpleChannel replies in whichever direction the context's direction reverses
        // to; this stub accepts only a LOGIN_TO_CLIENT context and throws for any other.
        if (context.getDirection() != NetworkDirection.LOGIN_TO_CLIENT)
            throw new UnsupportedOperationException("Only login replies are stood in, not " + context.getDirection());
        LoginWrapper.reply(context.getNetworkManager(), context.getLoginIndex(), name, encode(message));
    }

    @SuppressWarnings("unchecked")
    public <M> FriendlyByteBuf encode(M message) {
        Registration<M> registration = (Registration<M>) byType.get(message.getClass());
        if (registration == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(registration.index);
        if (registration.encoder != null) registration.encoder.accept(message, buffer);
        return buffer;
    }

    /**
     * Decodes one message (index byte first) and hands it to its handler; false when the index
     * has no registration.
     */
    public boolean dispatch(FriendlyByteBuf data, Connection connection, NetworkDirection direction, int loginIndex) {
        Registration<?> registration = byIndex.get((int) data.readUnsignedByte());
        if (registration == null) return false;
        registration.handle(data, NetworkEvent.context(connection, direction, loginIndex));
        return true;
    }

    private static final class Registration<M> {
        final int index;
        Function<M, Integer> loginIndexGetter;
        BiConsumer<M, Integer> loginIndexSetter;
        Function<FriendlyByteBuf, M> decoder;
        BiConsumer<M, FriendlyByteBuf> encoder;
        BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        Registration(int index) {
            this.index = index;
        }

        void handle(FriendlyByteBuf data, NetworkEvent.Context context) {
            M message = decoder.apply(data);
            if (loginIndexSetter != null) loginIndexSetter.accept(message, context.getLoginIndex());
            if (consumer != null) consumer.accept(message, () -> context);
        }
    }

    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final Registration<M> registration;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.registration = new Registration<>(index);
        }

        /**
         * The getter is stored, but nothing in this stub reads it; only the setter is used, when
         * dispatch hands an incoming message its login index.
         */
        public MessageBuilder<M> loginIndex(Function<M, Integer> getter, BiConsumer<M, Integer> setter) {
            registration.loginIndexGetter = getter;
            registration.loginIndexSetter = setter;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            registration.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            registration.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            registration.consumer = consumer;
            return this;
        }

        public void add() {
            if (channel.byIndex.putIfAbsent(registration.index, registration) != null)
                throw new IllegalArgumentException("Index " + registration.index + " is taken on " + channel.name);
            channel.byType.put(type, registration);
        }
    }
}
