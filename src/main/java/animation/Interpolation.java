/*
 * Static helpers that blend between two values by a time fraction, plus shared TimeInterpolator
 * instances that are built once and reused. interpolateClamped applies lerp to one sub-range of
 * the fraction.
 */
package animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolator.EaseInInterpolator;
import interpolator.EaseInterpolator;
import interpolator.EaseOutInterpolator;

public abstract class Interpolation {
    public static final TimeInterpolator linearInterpolator = (new LinearInterpolator());
    public static final TimeInterpolator easeInterpolator = (new EaseInterpolator());
    public static final TimeInterpolator easeInInterpolator = (new EaseInInterpolator());
    public static final TimeInterpolator easeOutInterpolator = (new EaseOutInterpolator());
    public static final TimeInterpolator decelerateInterpolator = (new DecelerateInterpolator());

    /**
     * Linear blend where time 0 gives start and 1 gives end, and times outside 0..1 extrapolate;
     * for example, 10 to 20 at 0.25 gives 12.5.
     */
    public static float lerp(float start, float end, float time) {
        return start + time * (end - start);
    }

    public static int lerpInt(int start, int end, float time) {
        // Only the offset is rounded, so 0 to 10 at 0.25 gives 0 + round(2.5) = 3.
        return start + Math.round(time * (float)(end - start));
    }

    // Maps fraction from [startFraction, endFraction] onto [startValue, endValue], clamped at both ends
    public static float interpolateClamped(float startValue,
                                           float endValue,
                                           float startFraction,
                                           float endFraction,
                                           float fraction) {
        if (fraction <= startFraction) {
            return startValue;
        } else {
            // With bounds 0.2..0.6, fraction 0.4 maps to local time 0.5. If both bounds are equal,
            // every fraction takes one of the two early returns, so the division never runs with a
            // zero divisor.
            return fraction >= endFraction ? endValue
                    : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
        }
    }
}
