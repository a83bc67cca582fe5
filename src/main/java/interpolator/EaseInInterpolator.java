/*
 * Starts slowly and accelerates; PathInterpolator adds the fixed endpoints (0,0) and (1,1).
 */
package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The standard ease-in curve, cubic-bezier(0.42, 0, 1, 1).
 */
public final class EaseInInterpolator extends PathInterpolator {
    public EaseInInterpolator() {
        super(0.42f, 0f, 1f, 1f);
    }
}
