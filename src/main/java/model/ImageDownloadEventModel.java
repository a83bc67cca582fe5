package model;

import java.util.HashSet;

/**
 * The image URLs that failed to load in one session.
 */
public final class ImageDownloadEventModel {
    private final String sessionId;
    /**
     * A set, so a URL that fails many times is kept only once.
     */
    private final HashSet<String> urls;

    public ImageDownloadEventModel(String sessionId, HashSet<String> urls) {
        this.sessionId = sessionId;
        this.urls = urls;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final HashSet<String> getUrls() {
        return this.urls;
    }
}
