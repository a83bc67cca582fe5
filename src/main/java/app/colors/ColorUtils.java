/*
 * Static helpers that resolve theme attributes to color ints or ColorStateLists and mix colors.
 * Theme lookups go through MaterialAttributes, and resolveTypedColor then turns the TypedValue
 * into a color by loading the referenced resource or using the inline data. The mixing helpers
 * build on the androidx ColorUtils alpha and compositing functions, with blend and blendViewColors
 * layered over composite.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ColorUtils {
    /**
     * Scales the color's own alpha by alpha / 255.
     */
    public static int withScaledAlpha(int color, int alpha) {
        // Uses integer math: a color with alpha 200 and an alpha argument of 128 gives 200 * 128 /
        // 255 = 100 after truncation. An alpha argument of 255 leaves the color's alpha unchanged.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    public static int getColorOr(android.content.Context context, int attrResId,
            int defaultColor) {
        // resolveThemeColor returns null when the theme lacks the attribute, and that is the only
        // case in which defaultColor is returned.
        Integer themeColor = resolveThemeColor(context, attrResId);
        return themeColor != null ? themeColor : defaultColor;
    }

    public static int resolveColor(android.content.Context context, int attrResId, String alphaHex) {
        // Unlike getColorOr, an unresolvable attribute makes resolveTypedValueOrThrow throw. The
        // third argument is only forwarded to that call.
        TypedValue tv = MaterialAttributes.resolveTypedValueOrThrow(context, attrResId, alphaHex);
        return resolveTypedColor(context, tv);
    }

    public static int getViewColor(View view, int attrResId) {
        TypedValue tv = MaterialAttributes.resolveTypedValueOrThrow(view, attrResId);
        return resolveTypedColor(view.getContext(), tv);
    }

    public static int getViewColorOr(View view, int attrResId, int defaultColor) {
        // This uses the context theme path rather than the view form of
        // MaterialAttributes.resolveTypedValueOrThrow, so it can differ from
        // getViewColor.
        return getColorOr(view.getContext(), attrResId, defaultColor);
    }

    public static Integer resolveThemeColor(android.content.Context context, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        // Null means the attribute is not in the theme. A resolved value always yields an int,
        // even 0.
        return tv != null ? resolveTypedColor(context, tv) : null;
    }

    public static ColorStateList resolveColorStateList(android.content.Context context,
            int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        if (tv == null)
            return null;

        // A resource reference takes precedence over inline data, so selector resources keep their
        // per-state colors.
        if (tv.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColorStateList(context, tv.resourceId);
        }

        // An inline color becomes a single-color list. An inline value of 0 (fully transparent
        // black) is treated like no value, so the method returns null.
        if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }

        return null;
    }

    public static boolean isLight(int color) {
        // A color of exactly 0 returns false without computing luminance. Otherwise luminance
        // above 0.5 counts as light, so white (1.0) is light and mid grey 0x808080 (about 0.22) is
        // not.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int composite(int overlay, int base) {
        // compositeColors takes the foreground first, so this method draws its second argument
        // over its first: composite(base, top) lays top over base.
        return androidx.core.graphics.ColorUtils.compositeColors(base, overlay);
    }

    /**
     * Blend color (with alpha) with base using alpha.
     */
    public static int blend(int baseColor, int color, float alpha) {
        // The blend alpha scales the color's own alpha with rounding: an opaque color at 0.5 gets
        // round(127.5) = 128. The result is then laid over baseColor.
        int withAlpha = androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
        return composite(baseColor, withAlpha);
    }

    /**
     * Blend two theme colors on a View.
     */
    public static int blendViewColors(View view, int baseAttrResId, int colorAttrResId, float alpha) {
        // Both attributes must resolve on the view, or getViewColor throws before any blending
        // happens.
        int base = getViewColor(view, baseAttrResId);
        int color = getViewColor(view, colorAttrResId);
        return blend(base, color, alpha);
    }

    /**
     * Resolve a TypedValue to an actual color int.
     */
    private static int resolveTypedColor(android.content.Context context, TypedValue tv) {
        // A resourceId of 0 means the attribute holds a literal color in data rather than a
        // reference.
        if (tv.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColor(context, tv.resourceId);
        } else {
            return tv.data;
        }
    }
}
