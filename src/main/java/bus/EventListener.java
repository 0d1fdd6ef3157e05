/*
 * A receiver of the events that EventBus.post hands out, one call per event.
 */
package bus;

public interface EventListener {
    void onEvent(Object event);
}
