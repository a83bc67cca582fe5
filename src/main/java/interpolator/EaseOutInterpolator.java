/*
 * Starts at full speed and decelerates to rest; the endpoints (0,0) and (1,1) are implied.
 */
package interpolator;

import android.view.animation.PathInterpolator;

/**
 * The standard ease-out curve, cubic-bezier(0, 0, 0.58, 1).
 */
public final class EaseOutInterpolator extends PathInterpolator {
    public EaseOutInterpolator() {
        super(0f, 0f, 0.58f, 1f);
    }
}
