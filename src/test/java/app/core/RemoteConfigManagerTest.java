/*
 * Checks that RemoteConfigManager answers from its defaults before any fetch, and then from values
 * fetched through a LocalFeed config endpoint. A fetched value that is blank counts as missing, so
 * the caller's default is returned.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testing.LocalFeed;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private final RemoteConfigManager config = RemoteConfigManager.instance;

    @Test
    public void defaultsThenFetchedValuesWithBlankFallingBack() throws Exception {
        assertEquals("https://content-api.example/api/1.0/feed", config.getStringOrDefault("base_api_url", "unused"));
        assertEquals("cct", config.getString("content_view_type"));
        assertEquals(0L, config.getLong("promo_block_position"));
        // The two-space value for view_all_view_type is the blank case that the last assertion
        // checks.
        try (LocalFeed feed = new LocalFeed(new File("stubs/feed/feed.json"), "content_view_type", "twa", "view_all_view_type", "  ")) {
            assertEquals(feed.server.url() + "/api", config.getStringOrDefault("base_api_url", "unused"));
            assertEquals("twa", config.getString("content_view_type"));
            assertEquals("a blank value falls back", "webview", config.getStringOrDefault("view_all_view_type", "webview"));
        }
    }
}
