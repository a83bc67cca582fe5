/*
 * Wraps one private SharedPreferences file named "minusone" with typed getters and setters. Whole
 * objects are stored as JSON strings through Gson. Each call looks the file up again through the
 * application instance. Each write uses apply(), so a later read in the same process sees the new
 * value while the disk write finishes in the background. isNewUser reads the session count and
 * also records its answer under "new_user".
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallaza.minusone.base.MPApplication;
import com.google.gson.Gson;

/**
 * The app's SharedPreferences.
 */
public final class Preferences {
    public static final Preferences instance = new Preferences();

    private Preferences() {
    }

    private SharedPreferences preferences() {
        return MPApplication.Companion.getInstance().getSharedPreferences("minusone", Context.MODE_PRIVATE);
    }

    public final String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public final void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public final long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public final void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public final int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public final void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * Missing keys read as false, since this getter takes no default.
     */
    public final boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public final void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public final void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public final <T> T getCategory(String key, Class<T> type) {
        String json = getString(key, null);
        // A missing key gives null rather than an empty object; putCategory writes the JSON that
        // this reads back.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public final void putCategory(String key, Object category) {
        putString(key, new Gson().toJson(category));
    }

    /**
     * A user is new until a second session has started (Analytics counts the sessions).
     */
    public final boolean isNewUser() {
        // A count of 0 (key never written) or 1 means new; from 2 upward the user is not new.
        boolean newUser = getLong("session_count", 0L) <= 1L;
        putBoolean("new_user", newUser);
        return newUser;
    }
}
