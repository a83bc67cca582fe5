/*
 * Callback contract that receives each analytics event as a name plus a Bundle of parameters.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String name, Bundle params);
}
