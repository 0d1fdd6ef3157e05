package bus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands each posted event to every registered listener. A listener registered twice is held once,
 * so it still gets each event once.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    private final Set<EventListener> listeners = new LinkedHashSet<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Goes over a copy, so a listener may register or unregister while it handles the event.
     */
    public void post(Object event) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
        }
    }
}
