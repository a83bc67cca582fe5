/*
 * Singleton over Firebase Remote Config. init applies a minimum fetch interval of 1800 seconds (30
 * minutes), loads in-app defaults from an XML resource and starts fetchAndActivate. The getters
 * read whatever values are active at the time of the call, which are the defaults until a fetch is
 * activated.
 */
package app.core;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.dallaza.minusone.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ktx.Firebase;

import kotlin.Unit;
import kotlin.text.StringsKt;

public final class RemoteConfigManager {
    public static final RemoteConfigManager instance = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    private static final Unit applyFetchSettings(FirebaseRemoteConfigSettings.Builder builder) {
        builder.setMinimumFetchIntervalInSeconds(1800L);
        return Unit.INSTANCE;
    }

    private static final void logFetchResult(Task task) {
        Logger.instance.logDebug("Config", "PosseConfig- fetched and activated task: " + task);
    }

    public final long getLong(String key) {
        return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getLong(key);
    }

    public final String getString(String key) {
        return RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getString(key);
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        // A blank value counts as absent: an unset key reads as an empty string, and "  " also
        // falls back to defaultValue.
        return !StringsKt.isBlank(value) ? value : defaultValue;
    }

    public final void init() {
        Logger.instance.logInfo("Config", "Initializing Config");
        FirebaseRemoteConfig config = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        config.setConfigSettingsAsync(RemoteConfigKt.remoteConfigSettings(settings -> {
            return applyFetchSettings(settings);
        }));
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        // The completion listener only logs the task, and no retry is made here if the fetch
        // fails.
        config.fetchAndActivate().addOnCompleteListener(task -> {
            logFetchResult(task);
        });
    }
}
