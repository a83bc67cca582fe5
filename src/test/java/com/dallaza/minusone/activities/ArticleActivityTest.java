/*
 * Drives ArticleActivity through Robolectric with each view type and checks where the article ends
 * up: in its own WebView, in a custom tab, or forwarded to TwaActivity. installChrome registers a
 * browser package in the shadow package manager so that the activity's browser lookup can find it.
 * Tests call installChrome before open, because open runs the whole lifecycle at once. Analytics
 * go through ShadowFirebaseAnalytics, and the tests read back the last bundle logged for each
 * event.
 */
package com.dallaza.minusone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.dallaza.minusone.R;
import com.dallaza.minusone.twa.TwaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.ShadowFirebaseAnalytics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class ArticleActivityTest {
    private static final String URL = "https://news.example/articles/42";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the intent the way the partner tab cards do (article_url, a bundle holding card_type,
     * the event type, the view type and the section title). setup() then runs create, start and
     * resume before the activity is returned.
     */
    private ArticleActivity open(String viewType) {
        Bundle bundle = new Bundle();
        bundle.putString("card_type", "hero");
        Intent intent = new Intent(app, ArticleActivity.class).putExtra("article_url", URL).putExtra("bundle", bundle)
                .putExtra("content_event_type", "content_click").putExtra("view_type", viewType).putExtra("section_title", "Top Stories");
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    /**
     * Chrome at a version, with its browser activity and, when asked, its custom-tabs service
     * (also offering trusted web activities when twa).
     */
    private void installChrome(String version, boolean customTabs, boolean twa) {
        // Installing again under the same package name with another version replaces the earlier
        // PackageInfo, which the TWA test relies on when it moves from 71 to 120.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.chrome";
        info.versionName = version;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName browser = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // A browsable ACTION_VIEW filter for http, so an implicit view intent for a web link
        // resolves to this activity.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, view);
        if (customTabs) {
            ComponentName service = new ComponentName(info.packageName, info.packageName + ".CustomTabsService");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
            // The service action that custom tabs look for; without it no tab opens, as the first
            // half of the cct test shows.
            IntentFilter filter = new IntentFilter("android.support.customtabs.action.CustomTabsService");
            if (twa) {
                // Marks trusted web activity support; both twa tests install with it.
                filter.addCategory("androidx.browser.trusted.category.TrustedWebActivities");
            }
            shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
        }
    }

    @Test
    public void webViewShowsTheArticleAndTheClickIsLogged() {
        ArticleActivity activity = open("webview");
        WebView webView = activity.findViewById(R.id.article_webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Top Stories", activity.getSupportActionBar().getTitle().toString());
        assertEquals("hero", ShadowFirebaseAnalytics.last("content_click").getString("card_type"));
    }

    @Test
    public void customTabOpensOnlyWhereItsServiceIs() {
        // With no browser installed the activity finishes and starts nothing.
        ArticleActivity activity = open("cct");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With a custom-tabs service present, the started ACTION_VIEW intent carries the session
        // extra that marks it as a custom tab rather than a plain view.
        installChrome("120.0.6099.43", true, false);
        open("cct");
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(URL, tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void trustedWebActivityWhereChromeSupportsItElseCustomTab() {
        // Version 71 still gets a plain custom tab despite the trusted category, so the version is
        // checked and not only the category.
        installChrome("71.0.3578.99", true, true);
        open("twa");
        assertEquals("Chrome before 72: a custom tab", Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        installChrome("120.0.6099.43", true, true);
        open("twa");
        Intent twa = shadowOf(app).getNextStartedActivity();
        assertEquals(TwaActivity.class.getName(), twa.getComponent().getClassName());
        assertEquals(URL, twa.getDataString());
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), twa.getIntExtra("toolbar_color", 0));
    }

    @Test
    public void twaActivityLaunchesTheUrlWithItsToolbarColourAndFinishes() {
        // The trusted category is not installed here, yet TwaActivity still opens the URL in a tab
        // with the colour as the TOOLBAR_COLOR extra, and then finishes.
        installChrome("120.0.6099.43", true, false);
        Intent intent = new Intent(app, TwaActivity.class).setData(Uri.parse(URL)).putExtra("toolbar_color", 0xFF336699);
        TwaActivity activity = Robolectric.buildActivity(TwaActivity.class, intent).setup().get();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(URL, tab.getDataString());
        assertEquals(0xFF336699, tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(activity.isFinishing());
    }
}
