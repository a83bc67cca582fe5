/*
 * Turns analytics events into crash-report breadcrumbs. The breadcrumb system first hands over a
 * handler through registerBreadcrumbHandler. After that, each onEvent call serializes the event
 * name and parameters to JSON and passes the result to that handler. Events that arrive before
 * registration are dropped.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseBreadcrumbLogger implements AnalyticsEventListener, BreadcrumbSource {
    private BreadcrumbHandler breadcrumbHandler;

    /**
     * Builds {"name": name, "parameters": {...}} with one entry per Bundle key. Values are read
     * with Bundle.get, so any value that JSONObject.put rejects raises a JSONException, which
     * onEvent catches.
     */
    private static String toJson(String name, Bundle params) throws JSONException {
        JSONObject logObj = new JSONObject();
        JSONObject paramsObj = new JSONObject();
        for (String key : params.keySet()) {
            paramsObj.put(key, params.get(key));
        }
        logObj.put("name", name);
        logObj.put("parameters", paramsObj);
        return logObj.toString();
    }

    @Override // breadcrumbs.BreadcrumbSource
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        this.breadcrumbHandler = handler;
        Logger.getLogger().d("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override // app.analytics.AnalyticsEventListener
    public void onEvent(String name, Bundle params) {
        // Reads the field once so that the null check and the call use the same handler.
        BreadcrumbHandler handler = this.breadcrumbHandler;
        if (handler != null) {
            try {
                // The JSON is prefixed with the "$A$:" marker. If serialization fails, only a
                // warning is logged and the event is not forwarded.
                handler.handleBreadcrumb("$A$:" + toJson(name, params));
            } catch (JSONException e) {
                Logger.getLogger().w("Unable to serialize Firebase Analytics event to breadcrumb.");
            }
        }
    }
}
