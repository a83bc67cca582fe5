/*
 * Caches one Glide Key per package name, built from the app's version code. If the package info
 * cannot be resolved, a random UUID string is used instead. Because the result is cached, even
 * that random key stays the same for later calls.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class AppVersionSignatures {
    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

    private static PackageInfo loadPackageInfo(Context context) {
        try {
            String packageName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    private static String versionCodeOrRandom(PackageInfo packageInfo) {
        // A null PackageInfo means lookup failed; the random UUID then gives a key unlike any
        // stored earlier.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static Key get(Context context) {
        String packageName = context.getPackageName();
        Key key = cache.get(packageName);
        if (key == null) {
            key = createSignature(context);
            // Two threads may both build a key for the same package. putIfAbsent keeps the first
            // one stored and returns it to the loser, so every caller gets the same key even with
            // the random fallback.
            Key previous = cache.putIfAbsent(packageName, key);
            if (previous != null) {
                return previous;
            }
            return key;
        }
        return key;
    }

    private static Key createSignature(Context context) {
        String signature = versionCodeOrRandom(loadPackageInfo(context));
        return new ObjectKey(signature);
    }
}
