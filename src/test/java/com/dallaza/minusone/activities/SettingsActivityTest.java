/*
 * Exercises SettingsActivity through one controller that is set up for each test: the dark-mode
 * switch, the three link buttons, and the list and detail pages of the open-source licences.
 * activity() idles the main looper before every use so that fragment transactions and other posted
 * work have run. The theme lives in ThemeManager.instance, so a test can set it before it opens a
 * page and then see that page's colours.
 */
package com.dallaza.minusone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dallaza.minusone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.ThemeManager;
import settings.LicenseDetailFragment;
import settings.LicenseListFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();

    private SettingsActivity activity() {
        // Clicks and theme changes post work to the main looper, and without this idle a lookup
        // could see views from before that work ran.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private String loadedHtml() {
        WebView webView = activity().findViewById(R.id.license_webview);
        // Returns the data string passed to loadDataWithBaseURL, which is how the licence detail
        // page fills its WebView.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void darkModeSwitchStoresTheThemeAndRecolours() {
        int light = ContextCompat.getColor(activity(), R.color.settings_header_light);
        assertEquals(light, ((TextView) activity().findViewById(R.id.settings_general_header)).getCurrentTextColor());
        ((SwitchCompat) activity().findViewById(R.id.settings_darkmode_switch)).setChecked(true);
        assertEquals(ThemeManager.ThemeMode.DARK, ThemeManager.instance.themeMode());
        TextView header = activity().findViewById(R.id.settings_general_header);
        assertEquals(ContextCompat.getColor(activity(), R.color.settings_header_dark), header.getCurrentTextColor());
        assertTrue(((SwitchCompat) activity().findViewById(R.id.settings_darkmode_switch)).isChecked());
    }

    @Test
    public void eachLinkOpensItsUrl() {
        // Parallel arrays: the button at index i must open the string resource at the same index.
        int[] buttons = {R.id.settings_tos_button, R.id.settings_privacy_button, R.id.settings_do_not_sell_button};
        int[] urls = {R.string.settings_tos_url, R.string.settings_privacy_url, R.string.settings_do_not_sell_url};
        for (int i = 0; i < buttons.length; i++) {
            activity().findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(activity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(activity().getString(urls[i]), opened.getDataString());
        }
    }

    @Test
    public void licencesOpenFromTheListAndBackReturns() {
        activity().findViewById(R.id.settings_oss_button).performClick();
        ListView list = activity().findViewById(R.id.license_list_view);
        assertEquals(activity().getResources().getStringArray(R.array.oss_libraries).length, list.getAdapter().getCount());
        // Entry 4 of oss_libraries is Gson, and the click below uses the same position and id.
        assertEquals("Gson", list.getAdapter().getItem(4).toString());
        list.performItemClick(null, 4, 4);
        String html = loadedHtml();
        assertTrue(html.contains("Gson. Copyright Google Inc."));
        // The light-theme pair in the body style; the missing-file test shows the dark pair.
        assertTrue(html.contains("background-color:#FFFFFF; color:#1C1C1E"));
        activity().getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(activity().findViewById(R.id.license_list_view));
    }

    @Test
    public void aMissingLicenceFileLeavesAnEmptyPage() {
        ThemeManager.instance.setThemeMode(ThemeManager.ThemeMode.DARK);
        // A licence whose file does not exist still opens the detail fragment, and the page holds
        // an empty pre in the dark body style.
        activity().onLicenseClicked(new LicenseListFragment.License("Gone", "gone.txt"));
        assertEquals("<body style='background-color:#1C1C1E; color:#F2F2F7'><pre></pre></body>", loadedHtml());
        assertTrue(activity().getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container) instanceof LicenseDetailFragment);
    }
}
