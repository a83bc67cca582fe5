/*
 * Formats a color resource as "#RRGGBB" without its alpha, so 0x80FF8800 becomes "#FF8800".
 */
package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorResolver {
    public static final ColorResolver instance = new ColorResolver();

    private ColorResolver() {
    }

    public final String formatColorHex(Context context, int resId) {
        return String.format("#%06X", ContextCompat.getColor(context, resId) & 0xFFFFFF);
    }
}
