package app.category;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dallaza.minusone.base.MPApplication;

import com.android.volley.toolbox.JsonObjectRequest;

import app.core.Logger;
import app.core.RemoteConfigManager;
import app.core.ThemeManager;
import app.core.UrlBuilder;

/**
 * Builds the category feed URL from remote config and the current theme, then sends a GET whose
 * result reaches the given listeners.
 */
public final class CategoryFetcher {
    public static final Companion Companion = new Companion();

    /**
     * Fetches the categories from the server.
     *
     * @param responseListener The listener to be called when the request is successful.
     * @param errorListener The listener to be called when the request fails.
     */
    public final void fetchCategories(Response.Listener responseListener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = MPApplication.Companion.getInstance().getRequestQueue();

        // The remote value overrides the built-in feed URL, which applies only when the key is
        // unset.
        String baseApiUrl = RemoteConfigManager.instance.getStringOrDefault(
            "base_api_url", "https://content-api.example/api/1.0/feed");
        UrlBuilder urlBuilder = UrlBuilder.instance;
        String authorityUrl = baseApiUrl + "/cricket/content";
        ThemeManager.ThemeMode themeMode = ThemeManager.instance.themeMode();
        // Falls back to the light mode when no mode is set
        String url = urlBuilder.build(authorityUrl, "color_mode",
            String.valueOf((themeMode == null ? ThemeManager.ThemeMode.LIGHT : themeMode).getColorModeValue()));

        Logger.instance.logInfo("CategoryBusinessObject", "Category API url: " + url);

        JsonObjectRequest apiRequest = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener);
        // Returns at once; the response or error arrives later through the listeners.
        requestQueue.add(apiRequest);
    }

    /**
     * Companion object.
     */
    public static final class Companion {
        /**
         * Private constructor to prevent instantiation.
         */
        private Companion() {
        }
    }
}
