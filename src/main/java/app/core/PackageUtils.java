/*
 * Looks up installed packages through the PackageManager and turns its NameNotFoundException into
 * a null PackageInfo.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dallaza.minusone.base.MPApplication;

public final class PackageUtils {
    public static final PackageUtils instance = new PackageUtils();

    private PackageUtils() {
    }

    /**
     * Null when the package isn't installed.
     */
    public final PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public final boolean isInstalled(String packageName) {
        // Flags 0 asks for no extra info, and any non-null result means installed. It goes through
        // the application instance, so it only works once MPApplication.onCreate has set that
        // instance.
        return getPackageInfo(MPApplication.Companion.getInstance(), packageName, 0) != null;
    }
}
