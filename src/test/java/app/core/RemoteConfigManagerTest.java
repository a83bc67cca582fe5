package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.dallaza.minusone.base.MPApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

import testing.LocalFeed;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private final RemoteConfigManager config = RemoteConfigManager.instance;

    @Test
    public void defaultsThenFetchedValuesWithBlankFallingBack() throws Exception {
        assertEquals("https://content-api.example/api/1.0/feed", config.getStringOrDefault("base_api_url", "unused"));
        assertEquals("cct", config.getString2("content_view_type"));
        assertEquals(30L, config.getLong("partnertab_refresh_window_minutes"));
        assertEquals(0L, config.getLong("promo_block_position"));
        try (LocalFeed feed = new LocalFeed(new File("stubs/feed/feed.json"), "content_view_type", "twa", "view_all_view_type", "  ")) {
            assertEquals(feed.server.url() + "/api", config.getStringOrDefault("base_api_url", "unused"));
            assertEquals("twa", config.getString2("content_view_type"));
            assertEquals("a blank value falls back", "webview", config.getStringOrDefault("view_all_view_type", "webview"));
        }
    }

    @Test
    public void themeModeSurvivesANewApplication() {
        assertNull(ThemeManager.instance.themeMode());
        ThemeManager.instance.setThemeMode(ThemeManager.ThemeMode.DARK);
        MPApplication next = new MPApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, next, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        next.onCreate();
        assertSame(next, MPApplication.Companion.getInstance());
        assertTrue(ThemeManager.instance.isDarkMode());
        assertEquals(1, ThemeManager.instance.themeMode().getColorModeValue());
    }
}
