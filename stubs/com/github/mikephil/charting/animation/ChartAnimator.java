// Stand-in for MPAndroidChart's ChartAnimator: grows the drawn values from 0 to their full size.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private ValueAnimator animator;
    private float phaseY = 1f;

    /** The listener (the chart) redraws on each step. */
    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) animator.setInterpolator(easing);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            listener.onAnimationUpdate(animation);
        });
        phaseY = 0f;
        animator.start();
    }

    /** 0..1: how much of each value is drawn. */
    public float getPhaseY() {
        return phaseY;
    }

    public void cancel() {
        if (animator != null) animator.cancel();
        phaseY = 1f;
    }
}
