// Stand-in for JEI's mezz.jei.forge.startup.StartEventObserver (starts JEI once recipes and tags have arrived).
package mezz.jei.forge.startup;

import java.util.ArrayList;
import java.util.List;

public class StartEventObserver {
    public enum State {
        DISABLED,
        ENABLED,
        JEI_STARTED
    }

    private final Runnable startRunnable;
    private final List<Object> observedEvents = new ArrayList<>();
    private State state = State.DISABLED;

    public StartEventObserver(Runnable startRunnable) {
        this.startRunnable = startRunnable;
    }

    public State state() {
        return this.state;
    }

    /** Forge's listener for each required event (recipes updated, tags updated). */
    public void onEvent(Object event) {
        lambda$register$1(event);
    }

    private void lambda$register$1(Object event) {
        if (this.state == State.DISABLED) transitionState(State.ENABLED);
        this.observedEvents.add(event);
        startIfReady();
    }

    private void startIfReady() {
        // Counts events, so one event seen twice starts JEI here; JEI waits for each required
        // event type.
        if (this.state == State.ENABLED && this.observedEvents.size() >= 2) {
            transitionState(State.JEI_STARTED);
        }
    }

    private void transitionState(State newState) {
        this.state = newState;
        if (newState == State.JEI_STARTED) this.startRunnable.run();
    }
}
