package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The standard ease-out curve, cubic-bezier(0f, 0f, 0.58f, 1f).
 */
public final class EaseOutInterpolator extends PathInterpolator {
    public EaseOutInterpolator() {
        super(0f, 0f, 0.58f, 1f);
    }
}
