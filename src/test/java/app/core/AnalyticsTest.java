/*
 * Robolectric tests of Analytics against a shadowed FirebaseAnalytics that records each logged
 * event's name and bundle. Analytics reads its stored values through the shared Preferences
 * singleton. The tests cover session ids, reporting failed image URLs on a session change, FCM
 * token splitting, the one-time onboarding event, and the session info that lifecycle events
 * carry.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.ShadowFirebaseAnalytics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class AnalyticsTest {
    private final Analytics analytics = Analytics.instance;
    private final Preferences preferences = Preferences.instance;

    @Test
    public void sessionIdFollowsTheSessionCountWithUnderscores() {
        // Dashes in the advertising id become underscores and the session count is appended, so
        // after two new sessions "ab-cd-ef" gives "ab_cd_ef_2". The raw id is sent as well.
        preferences.putString("advertising_id", "ab-cd-ef");
        analytics.startNewSession();
        analytics.startNewSession();
        Bundle bundle = analytics.withSessionInfo(new Bundle());
        assertEquals("ab_cd_ef_2", bundle.getString("session_id"));
        assertEquals("ab-cd-ef", bundle.getString("advertising_id"));
    }

    @Test
    public void failedImagesAreReportedWhenTheSessionChanges() {
        analytics.startNewSession();
        // Failed URLs collect within a session. Checking again in the same session sends nothing,
        // and they go out at the first check after the next startNewSession.
        analytics.checkSession();
        // This URL is longer than 100 characters, so the event's cap of 100 characters per URL is
        // exercised.
        String longUrl = "https://images.example/" + "x".repeat(150) + "/end.png";
        analytics.addImageUrl(longUrl);
        for (int i = 0; i < 40; i++) {
            analytics.addImageUrl("https://images.example/" + i + ".png");
        }
        analytics.checkSession();
        assertNull("same session: nothing sent", ShadowFirebaseAnalytics.last("image_download_event"));

        analytics.startNewSession();
        analytics.checkSession();
        Bundle event = ShadowFirebaseAnalytics.last("image_download_event");
        // 41 URLs were added (1 long + 40). The count reports all 41, but only 31 bad_image_url_
        // keys are sent, each at most 100 characters long.
        assertEquals(41, event.getInt("bad_image_count"));
        int urls = 0;
        for (String key : event.keySet()) {
            if (key.startsWith("bad_image_url_")) {
                urls++;
                assertTrue(event.getString(key).length() <= 100);
            }
        }
        assertEquals(31, urls);
        assertTrue(event.containsKey("session_id"));

        // The new session starts with an empty record, so the next change sends nothing.
        ShadowFirebaseAnalytics.reset();
        analytics.startNewSession();
        analytics.checkSession();
        assertNull(ShadowFirebaseAnalytics.last("image_download_event"));
    }

    @Test
    public void fcmTokenIsSplitIntoHundredCharacterPieces() {
        // 250 characters are split in order into 100 a's, 100 b's, then the 50-character rest,
        // with no fourth key.
        analytics.logFcmToken("a".repeat(100) + "b".repeat(100) + "c".repeat(50));
        Bundle event = ShadowFirebaseAnalytics.last("fcm_token_assigned");
        assertEquals("a".repeat(100), event.getString("fcm_token1"));
        assertEquals("b".repeat(100), event.getString("fcm_token2"));
        assertEquals("c".repeat(50), event.getString("fcm_token3"));
        assertFalse(event.containsKey("fcm_token4"));
    }

    @Test
    public void onboardingSuccessIsLoggedOnceAfterOnboardingWasSeen() {
        // Without onboarding_seen nothing is logged; once it is set, repeated checks log the event
        // only once.
        analytics.checkOnboardingSuccess();
        assertFalse(ShadowFirebaseAnalytics.names.contains("firstopen_onboarding_page"));
        preferences.putBoolean("onboarding_seen", true);
        analytics.checkOnboardingSuccess();
        analytics.checkOnboardingSuccess();
        assertEquals(1, ShadowFirebaseAnalytics.names.stream().filter("firstopen_onboarding_page"::equals).count());
    }

    @Test
    public void lifecycleEventsCarryTheSessionInfo() {
        analytics.logBootCompleted();
        analytics.logNotificationClicked("campaign-7");
        analytics.logOnboardingViewed();
        // Seven calls give exactly seven events. No session was started, so the count is 0 and
        // every session_id ends in _0.
        analytics.logOnboardingDismissed(1500L);
        analytics.logPermissionDenied();
        analytics.logPermissionDismissed();
        analytics.logPermissionGranted();
        assertEquals("campaign-7", ShadowFirebaseAnalytics.last("notification_clicked").getString("campaignId"));
        assertEquals(1500L, ShadowFirebaseAnalytics.last("onboarding_page_dismissed").getLong("session_duration"));
        assertEquals(7, ShadowFirebaseAnalytics.names.size());
        for (Bundle bundle : ShadowFirebaseAnalytics.bundles) {
            assertTrue(bundle.getString("session_id").endsWith("_0"));
        }
    }
}
