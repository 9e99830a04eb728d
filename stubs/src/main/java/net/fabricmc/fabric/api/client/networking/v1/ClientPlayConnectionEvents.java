// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    /** Fired when a play connection's listener is created, before its packets are handled. */
    public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class,
            listeners -> (handler, client) -> {
                for (Init listener : listeners) listener.onPlayInit(handler, client);
            });

    @FunctionalInterface
    public interface Init {
        void onPlayInit(class_634 handler, class_310 client);
    }
}
