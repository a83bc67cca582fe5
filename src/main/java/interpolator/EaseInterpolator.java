/*
 * Accelerates briefly, then decelerates over most of its span and ends slowly.
 */
package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The standard ease curve, cubic-bezier(0.25, 0.1, 0.25, 1).
 */
public final class EaseInterpolator extends PathInterpolator {
    public EaseInterpolator() {
        super(0.25f, 0.1f, 0.25f, 1f);
    }
}
