// Stand-in for MPAndroidChart's Easing: the easing curves the app hands to Chart.animateY.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** An easing curve; it is a TimeInterpolator so it can drive a ValueAnimator directly. */
    public interface EasingFunction extends TimeInterpolator {
        float getInterpolation(float input);
    }

    /** Circular ease in for the first half and circular ease out for the second. */
    public static final EasingFunction EaseInOutCirc = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) {
                return (float) (-0.5 * (Math.sqrt(1 - input * input) - 1));
            }
            input -= 2f;
            return (float) (0.5 * (Math.sqrt(1 - input * input) + 1));
        }
    };
}
