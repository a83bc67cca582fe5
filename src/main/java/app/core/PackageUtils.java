package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dallaza.minusone.base.MPApplication;

public final class PackageUtils {
    public static final PackageUtils instance = new PackageUtils();

    private PackageUtils() {
    }

    public static PackageInfo getPackageInfo$default(PackageUtils packageUtils, Context context, String packageName, int flags, int mask, Object obj) {
        // Bit 4 of the mask means the caller left out the flags, which then become 0.
        if ((mask & 4) != 0) {
            flags = 0;
        }
        return packageUtils.getPackageInfo(context, packageName, flags);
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
        return getPackageInfo(MPApplication.Companion.getInstance(), packageName, 0) != null;
    }
}
