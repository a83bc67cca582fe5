package app.event;

/**
 * Handed to EventCallback.dispatch with each event.
 */
public interface DispatchCallback {
}
