/*
 * Receives an event either for dispatch with a completion callback or for rejection.
 */
package app.event;

public interface EventCallback {
    void dispatch(Event event, DispatchCallback callback);

    void reject(Event event);
}
