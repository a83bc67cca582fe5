/*
 * Robolectric shadow replacing FirebaseAnalytics.logEvent with a recorder for tests: names and
 * bundles are parallel lists, one event per shared index, emptied by the resetter between tests.
 */
package testing;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the events that reach FirebaseAnalytics.logEvent.
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    public static final List<String> names = new ArrayList<>();
    public static final List<Bundle> bundles = new ArrayList<>();

    @Implementation
    public final void logEvent(String name, Bundle params) {
        names.add(name);
        bundles.add(params);
    }

    /**
     * The bundle of the last event with this name, or null.
     */
    public static Bundle last(String name) {
        // lastIndexOf takes the newest match: after events a, b, a, last("a") returns the bundle
        // at index 2.
        int index = names.lastIndexOf(name);
        return index < 0 ? null : bundles.get(index);
    }

    @Resetter
    public static void reset() {
        names.clear();
        bundles.clear();
    }
}
