// Stand-in for expansionpanel's (com.github.florent37) ExpansionLayout: a container that shows its
// content when expanded and folds to no height when collapsed, optionally animating the height.
package com.github.florent37.expansionpanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionLayout extends FrameLayout {

    private boolean expanded = false;
    private ValueAnimator animator;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout always starts collapsed here, because the constructor ignores the XML
        // attributes. ExpansionLayout instead reads its app:expansion_expanded attribute, so it
        // can start expanded.
        if (!expanded) setHeight(0);
    }

    public void expand(boolean animated) {
        if (expanded) return;
        expanded = true;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST);
        int target = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            target = Math.max(target, child.getMeasuredHeight());
        }
        animateTo(target, animated, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void collapse(boolean animated) {
        if (!expanded) return;
        expanded = false;
        animateTo(0, animated, 0);
    }

    private void animateTo(int target, boolean animated, int finalHeight) {
        if (animator != null) animator.cancel();
        if (!animated) {
            setHeight(finalHeight);
            return;
        }
        animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setHeight((int) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) setHeight(finalHeight);
            }
        });
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }
}
