/*
 * Singleton logging facade with one tag-and-message method per level; as written, each level
 * method has an empty body.
 */
package app.core;

public final class Logger {
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public static void logErrorWithDefaults$default(Logger logger, String tag, String message, Throwable error, int mask, Object obj) {
        // Bit 4 of mask means the error argument was not supplied, so null is passed on instead.
        if ((mask & 4) != 0) {
            error = null;
        }
        logger.logError(tag, message, error);
    }

    public final void logInfo(String tag, String message) {
    }

    public final void logError(String tag, String message, Throwable error) {
    }

    public final void logDebug(String tag, String message) {
    }

    public final void logWarning(String tag, String message) {
    }
}
