package app.core;

import android.net.Uri;

public final class UrlBuilder {
    public static final UrlBuilder instance = new UrlBuilder();

    private UrlBuilder() {
    }

    /**
     * The url with key=value added as a query parameter.
     */
    public final String build(String url, String key, String value) {
        // The value is encoded, and an existing key is not replaced, so repeating a key adds a
        // second parameter.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
