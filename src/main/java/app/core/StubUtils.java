/*
 * Holds a static method that does nothing, for use where a callback is required.
 */
package app.core;

public abstract class StubUtils {
    public static void noOp() {
    }
}
