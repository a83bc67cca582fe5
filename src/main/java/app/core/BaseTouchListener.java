/*
 * Abstract touch listener that turns fling gestures into four swipe callbacks for subclasses to
 * override; the default callbacks do nothing. onTouch passes every event to a GestureDetector that
 * is created on first touch. The detector's inner listener classifies each fling by its dominant
 * axis, distance and speed, then calls back into the enclosing instance.
 */
package app.core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BaseTouchListener implements View.OnTouchListener {
    private final Lazy<GestureDetector> gestureDetector;
    public static final Companion Companion = new Companion();
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    public static final class Companion {
        private Companion() {
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the detector and the view keep receiving the
            // rest of the gesture; without it no fling would be reported.
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The start event can be null, and in that case no swipe is reported.
            if (e1 == null) {
                return false;
            }
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger movement decides the direction. Equal movement falls
                // through to the vertical branch.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Both distance and velocity must be strictly greater than 100. A 150-pixel
                    // leftward move at -300 per second calls onSwipeLeft, while an 80-pixel move
                    // returns false.
                    if (!(Math.abs(diffX) > SWIPE_THRESHOLD) || !(Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                        return false;
                    }
                    if (diffX > 0.0f) {
                        BaseTouchListener.this.onSwipeRight();
                    } else {
                        BaseTouchListener.this.onSwipeLeft();
                    }
                    result = true;
                } else if (!(Math.abs(diffY) > SWIPE_THRESHOLD) || !(Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)) {
                    return false;
                } else {
                    if (diffY > 0.0f) {
                        BaseTouchListener.this.onSwipeDown();
                    } else {
                        BaseTouchListener.this.onSwipeUp();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                // Exceptions from the swipe callbacks are logged and swallowed. If one throws, the
                // result stays false.
                Logger.instance.logError("SwipeListener", String.valueOf(exception.getMessage()), exception);
                exception.printStackTrace();
            }
            return result;
        }
    }

    public BaseTouchListener(Context context) {
        // Creation is deferred until the first onTouch; the lambda keeps the context so it can
        // build the detector at that point.
        this.gestureDetector = LazyKt.lazy(() -> {
            return createGestureDetector(context, this);
        });
    }

    private static final GestureDetector createGestureDetector(Context context, BaseTouchListener listener) {
        // GestureListener is an inner class, so it needs this listener instance to reach the swipe
        // callbacks.
        return new GestureDetector(context, listener.new GestureListener());
    }

    private final GestureDetector getGestureDetector() {
        return this.gestureDetector.getValue();
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        return getGestureDetector().onTouchEvent(event);
    }
}
