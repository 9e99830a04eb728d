// Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners in registration order; the invoker calls each of them. */
public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> combine;
    private final List<T> listeners = new ArrayList<>();
    private volatile T invoker;

    Event(Class<T> type, Function<T[], T> combine) {
        this.type = type;
        this.combine = combine;
        update();
    }

    /**
     * No phases here, unlike Fabric API, whose register also takes a phase id to order listeners.
     */
    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("listener");
        listeners.add(listener);
        update();
    }

    public T invoker() {
        return invoker;
    }

    @SuppressWarnings("unchecked")
    private void update() {
        T[] array = listeners.toArray((T[]) Array.newInstance(type, 0));
        invoker = combine.apply(array);
    }
}
