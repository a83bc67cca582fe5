/*
 * Glide Key that pairs the app-version key with the configuration's night-mode bits, so images
 * cached under light and dark mode get different keys.
 */
package signature;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class UiModeSignature implements Key {
    private final Key wrapped;
    // Night-mode bits of the current configuration
    private final int uiMode;

    private UiModeSignature(final int uiMode, final Key wrapped) {
        this.uiMode = uiMode;
        this.wrapped = wrapped;
    }

    public static Key create(Context context) {
        final Key wrapped = AppVersionSignatures.get(context);
        // Masking drops the UI-mode type bits and keeps only the night-mode field, so unrelated
        // configuration changes do not alter the key.
        final int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return new UiModeSignature(uiMode, wrapped);
    }

    @Override
    public void updateDiskCacheKey(final MessageDigest messageDigest) {
        wrapped.updateDiskCacheKey(messageDigest);
        // Appends uiMode as four big-endian bytes after the wrapped key's bytes. Changing this
        // order would change every computed disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            final UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping hash codes consistent with
        // equality.
        return Util.hashCode(wrapped, uiMode);
    }
}
