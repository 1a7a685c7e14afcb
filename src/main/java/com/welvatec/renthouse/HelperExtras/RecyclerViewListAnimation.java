package com.welvatec.renthouse.HelperExtras;

import android.view.View;

/**
 * Entry animation of list rows. Rows appear one after the other: the delay grows with the
 * position. Position -1 means no animation.
 */
public class RecyclerViewListAnimation {

    private static final long DURATION = 300;

    /**
     * @param position      row position, or -1 for no animation
     * @param animationType 1 fade in, 2 slide up from the bottom, 3 slide in from the left
     */
    public static void animate(View view, int position, int animationType) {
        view.animate().cancel();
        if (position == -1) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
            return;
        }
        long delay = (position + 1) * (DURATION / 3);
        view.setAlpha(0f);
        switch (animationType) {
            case 2:
                view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
                view.animate().translationY(0f).alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
                break;
            case 3:
                view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels / 2f);
                view.animate().translationX(0f).alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
                break;
            default:
                view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
                break;
        }
    }
}
