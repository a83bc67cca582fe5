package util

import app.core.Preferences

/**
 * Keeps the time of the last full refresh; the launcher is asked for another once the refresh
 * window of thirty minutes has passed.
 */
object ReviewPrompt {
    private const val LAST_REFRESH = "last_full_refresh"
    /**
     * 30 * 60,000 ms = 1,800,000 ms, which is thirty minutes.
     */
    private const val REFRESH_WINDOW = 30 * 60_000L

    fun checkPrompt() {
        Preferences.instance.putLong(LAST_REFRESH, System.currentTimeMillis())
    }

    fun shouldRefresh(): Boolean {
        val last = Preferences.instance.getLong(LAST_REFRESH, -1L)
        // -1 stands for no refresh yet, so the first check is always true.
        return last < 0L || System.currentTimeMillis() - last > REFRESH_WINDOW
    }
}
