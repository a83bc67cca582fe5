package util

import app.core.Preferences
import app.core.RemoteConfigManager

/**
 * Keeps the time of the last full refresh; the launcher is asked for another once the refresh
 * window (remote config, in minutes) has passed.
 */
object ReviewPrompt {
    private const val LAST_REFRESH = "last_full_refresh"

    fun checkPrompt() {
        Preferences.instance.putLong(LAST_REFRESH, System.currentTimeMillis())
    }

    fun shouldRefresh(): Boolean {
        val last = Preferences.instance.getLong(LAST_REFRESH, -1L)
        val window = RemoteConfigManager.instance.getLong("partnertab_refresh_window_minutes") * 60_000L
        return last < 0L || System.currentTimeMillis() - last > window
    }
}
