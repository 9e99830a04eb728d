// Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A class registers its static @SubscribeEvent methods; an object its instance ones. */
    void register(Object target);

    /** The event type is the parameter type of the lambda's or method reference's target. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener whose type the event is an instance of; no event here is cancelable. */
    boolean post(Event event);
}
