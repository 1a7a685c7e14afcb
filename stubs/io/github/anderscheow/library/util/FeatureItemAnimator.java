// Stand-in for WhatsNew's FeatureItemAnimator: how each feature row enters the sheet.
package io.github.anderscheow.library.util;

public enum FeatureItemAnimator {
    /** Row fades in while sliding up. */
    FADE_IN_UP
}
