package app.core;

public final class Logger {
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public static void logErrorWithDefaults$default(Logger logger, String str, String str2, Throwable th, int i, Object obj) {
        // Bit 4 of the mask means the caller left out the throwable, which then becomes null.
        if ((i & 4) != 0) {
            th = null;
        }
        logger.logError(str, str2, th);
    }

    /**
     * All four log methods have empty bodies, so every message is discarded.
     */
    public final void logInfo(String tag, String message) {
    }

    public final void logError(String tag, String message, Throwable error) {
    }

    public final void logDebug(String tag, String message) {
    }

    public final void logWarning(String tag, String message) {
    }
}
