/*
 * Singleton that sends analytics events tagged with a session id, and keeps image URLs recorded
 * through addImageUrl in Preferences as one JSON record per session. The session id joins the
 * stored advertising id and session_count. startNewSession increments the count, so the next
 * checkSession sees a mismatch with the stored record, reports its URLs and starts a fresh empty
 * record. Each log method adds session info to a Bundle and sends it through logEvent to Firebase
 * Analytics.
 */
package app.core;

import android.os.Bundle;

import kotlin.text.StringsKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dallaza.minusone.base.MPApplication;

import java.util.HashSet;
import java.util.Objects;

import model.ImageDownloadEventModel;

public final class Analytics {
    public static final Analytics instance = new Analytics();

    private Analytics() {
    }

    private final Bundle addAdvertisingId(Bundle bundle) {
        // A missing id is written to the bundle as an empty string, whereas buildSessionId sees it
        // as null.
        bundle.putString("advertising_id", Preferences.instance.getString("advertising_id", ""));
        return bundle;
    }

    private final void removeImageDownloadEvent() {
        Preferences.instance.remove("image_download_event");
    }

    private final String buildSessionId() {
        Preferences preferences = Preferences.instance;
        // With nothing stored this gives "null_0"; id "ab-cd" with count 3 gives "ab-cd_3". This
        // raw form is what gets stored and compared in checkSession.
        return preferences.getString("advertising_id", null) + "_" + preferences.getLong("session_count", 0L);
    }

    private final ImageDownloadEventModel loadImageDownloadEvent() {
        ImageDownloadEventModel model;
        String stored = Preferences.instance.getString("image_download_event", null);
        Logger.instance.logInfo("FirebaseUtils", "Value for image download event => " + stored);
        if (stored == null) {
            return null;
        }
        // Any parse failure is treated like having no stored record, so callers start a fresh one.
        try {
            model = new Gson().fromJson(stored, ImageDownloadEventModel.class);
        } catch (Exception ex) {
            Logger.instance.logInfo("FirebaseUtils", "Error parsing ImageDownloadEventModel from stored value");
            model = null;
        }
        return model;
    }

    private final void putChunked(Bundle bundle, String key, String value) {
        int i = 0;
        // Splits the value into 100-character pieces keyed from 1. A 250-character token becomes
        // key1 and key2 (100 characters each) and key3 (50). An empty value adds no keys.
        for (String str : StringsKt.chunked(value, 100)) {
            int i2 = i + 1;
            bundle.putString(key + i2, str);
            i = i2;
        }
    }

    private final void saveImageDownloadEvent(ImageDownloadEventModel event) {
        String json = new Gson().toJson(event);
        Logger.instance.logInfo("FirebaseUtils", "Value length for ImageDownloadEventModel => " + json.length());
        Preferences.instance.putString("image_download_event", json);
    }

    private final void logFirstOpenOnboarding() {
        Bundle bundle = new Bundle();
        instance.withSessionInfo(bundle);
        logEvent("firstopen_onboarding_page", bundle);
    }

    private final void sendImageDownloadEvent() {
        ImageDownloadEventModel model = loadImageDownloadEvent();
        Logger.instance.logInfo("FirebaseUtils", "Sending image download event => " + model);
        if (model != null) {
            HashSet<String> urls = model.getUrls();
            // A record whose URL set is null is neither sent nor logged.
            if (urls != null) {
                Bundle bundle = instance.withSessionInfo(new Bundle());
                if (!urls.isEmpty()) {
                    int i = 0;
                    for (String str : urls) {
                        int i2 = i + 1;
                        // Keeps only the last 100 characters of a long URL.
                        if (str.length() > 100) {
                            str = str.substring(str.length() - 100);
                        }
                        // Only indices 0 to 30 are written, so at most 31 URL keys, while
                        // bad_image_count carries the full set size: 40 URLs give 31 keys and a
                        // count of 40. HashSet iteration order decides which URLs get keys.
                        if (i <= 30) {
                            bundle.putString("bad_image_url_" + i, str);
                        }
                        i = i2;
                    }
                    bundle.putInt("bad_image_count", urls.size());
                    instance.logEvent("image_download_event", bundle);
                } else {
                    Logger.instance.logInfo("FirebaseUtils", "No URLs to report for Image Download Event");
                }
            }
        }
    }

    public final Bundle withSessionInfo(Bundle bundle) {
        // Hyphens become underscores only in the reported id, so "ab-cd_3" is sent as "ab_cd_3".
        String sessionId = StringsKt.replace(buildSessionId(), "-", "_", false);
        addAdvertisingId(bundle);
        bundle.putString("session_id", sessionId);
        return bundle;
    }

    public final void addImageUrl(String url) {
        ImageDownloadEventModel loaded = loadImageDownloadEvent();
        Logger.instance.logInfo("FirebaseUtils", "Adding URL to image download event => " + url);
        String sessionId = buildSessionId();
        // Reuses the stored record whatever its session id. A new record is made only when nothing
        // is stored or the stored URL set is null. A URL that is already present is not added
        // twice.
        ImageDownloadEventModel event = (loaded != null ? loaded.getUrls() : null) == null ? new ImageDownloadEventModel(sessionId, new HashSet()) : loaded;
        event.getUrls().add(url);
        saveImageDownloadEvent(event);
    }

    public final void checkOnboardingSuccess() {
        Preferences preferences = Preferences.instance;
        // Logs the onboarding event at most once, because the recorded flag is set right after the
        // first successful check.
        if (preferences.getBoolean("onboarding_seen") && !preferences.getBoolean("onboarding_success_recorded")) {
            logFirstOpenOnboarding();
            preferences.putBoolean("onboarding_success_recorded", true);
        }
    }

    public final void startNewSession() {
        Preferences preferences = Preferences.instance;
        // Changing the count changes buildSessionId, which is what makes the next checkSession
        // roll the stored image record over.
        long sessionCount = preferences.getLong("session_count", 0L) + 1L;
        preferences.putLong("session_count", sessionCount);
        Logger.instance.logInfo("FirebaseUtils", "Generated new session: " + sessionCount);
    }

    public final void checkSession() {
        ImageDownloadEventModel loaded = loadImageDownloadEvent();
        String sessionId = buildSessionId();
        if (loaded == null) {
            // On first run, or after the record was cleared, seeds an empty set for the current
            // session without sending anything.
            saveImageDownloadEvent(new ImageDownloadEventModel(sessionId, new HashSet()));
        } else if (!Objects.equals(loaded.getSessionId(), sessionId)) {
            // The send must read the old record before it is removed and replaced.
            sendImageDownloadEvent();
            removeImageDownloadEvent();
            saveImageDownloadEvent(new ImageDownloadEventModel(sessionId, new HashSet()));
        }
    }

    public final void logBootCompleted() {
        Bundle bundle = new Bundle();
        instance.withSessionInfo(bundle);
        logEvent("received_boot_completed", bundle);
    }

    public final void logEvent(String event, Bundle bundle) {
        // Fetches the Firebase Analytics instance from the application context on every call.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MPApplication.Companion.getInstance().getApplicationContext());
        Logger.instance.logInfo("FirebaseUtils", "Event: " + event + " --- Bundle: " + bundle);
        analytics.logEvent(event, bundle);
    }

    public final void logNotificationClicked(String campaignId) {
        Bundle bundle = instance.withSessionInfo(new Bundle());
        bundle.putString("campaignId", campaignId);
        logEvent("notification_clicked", bundle);
    }

    public final void logOnboardingViewed() {
        Bundle bundle = new Bundle();
        instance.withSessionInfo(bundle);
        logEvent("onboarding_page_viewed", bundle);
    }

    public final void logOnboardingDismissed(long sessionDuration) {
        Bundle bundle = instance.withSessionInfo(new Bundle());
        bundle.putLong("session_duration", sessionDuration);
        instance.logEvent("onboarding_page_dismissed", bundle);
    }

    public final void logPermissionDenied() {
        logEvent("notification_permission_denied", withSessionInfo(new Bundle()));
    }

    public final void logPermissionDismissed() {
        logEvent("notification_permission_dismissed", withSessionInfo(new Bundle()));
    }

    public final void logPermissionGranted() {
        logEvent("notification_permission_granted", withSessionInfo(new Bundle()));
    }

    public final void logFcmToken(String token) {
        Bundle bundle = instance.withSessionInfo(new Bundle());
        instance.putChunked(bundle, "fcm_token", token);
        instance.logEvent("fcm_token_assigned", bundle);
    }
}
