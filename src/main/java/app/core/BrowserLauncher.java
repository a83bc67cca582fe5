/*
 * Singleton that opens URLs either as a Chrome Custom Tab or in the app's TwaActivity, and checks
 * whether the installed Chrome supports each. The version check reads Chrome's package version
 * name through PackageUtils. The Custom Tabs check queries the package manager for Chrome's
 * service.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.androidbrowserhelper.trusted.TwaProviderPicker;

import com.dallaza.minusone.base.MPApplication;
import com.dallaza.minusone.twa.TwaActivity;

import java.util.List;

import kotlin.text.StringsKt;

public final class BrowserLauncher {
    public static final BrowserLauncher instance = new BrowserLauncher();

    private BrowserLauncher() {
    }

    private final int getChromeMajorVersion() {
        // Takes the text before the first dot: "120.0.6099.43" gives 120. An empty or non-numeric
        // prefix gives 0.
        Integer major = StringsKt.toIntOrNull(StringsKt.split(getChromeVersionName(), new String[]{"."}, false, 0).get(0));
        if (major != null) {
            return major.intValue();
        }
        return 0;
    }

    private final String getChromeVersionName() {
        PackageInfo info = PackageUtils.instance.getPackageInfo(MPApplication.Companion.getInstance(), "com.android.chrome", 0);
        // A missing package or a missing version name becomes an empty string.
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }

    public final boolean isCustomTabsAvailable(Context context) {
        boolean available = false;
        try {
            Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
            // Only Chrome's package is queried, so other browsers that offer Custom Tabs do not
            // count.
            intent.setPackage("com.android.chrome");
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            available = !services.isEmpty();
        } catch (Throwable e) {
            // Any failure, including one from the package manager, is logged and reported as
            // unavailable.
            Logger.instance.logError("ContentLaunchUtil", String.valueOf(e.getMessage()), e);
        }
        return available;
    }

    public final boolean isChromeCompatible(Context context) {
        // An unknown version yields major 0, which fails the 72 check. TwaProviderPicker must also
        // pick a trusted web activity.
        return getChromeMajorVersion() >= 72 && TwaProviderPicker.pickProvider(context.getPackageManager()).launchMode == TwaProviderPicker.LaunchMode.TRUSTED_WEB_ACTIVITY;
    }

    public final void launchCustomTab(Context context, String url, int toolbarColor) {
        // Returns silently when Chrome's service is missing, so callers get no signal that nothing
        // opened.
        if (!isCustomTabsAvailable(context)) {
            return;
        }
        Logger.instance.logInfo("ContentLaunchUtil", "Launching CCT " + url);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setToolbarColor(toolbarColor).build();
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. setFlags replaces
        // any flags the builder set.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    public final void launchTwa(Context context, String url, int toolbarColor) {
        Logger.instance.logInfo("ContentLaunchUtil", "Launching TWA " + url);
        // The URL travels as intent data and the toolbar color as the toolbar_color extra. No
        // availability check is made before starting the activity.
        Intent intent = new Intent(context, TwaActivity.class);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("toolbar_color", toolbarColor);
        context.startActivity(intent);
    }
}
