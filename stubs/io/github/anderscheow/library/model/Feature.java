// Stand-in for WhatsNew's Feature: one row of the sheet (icon, title, description and their colours).
package io.github.anderscheow.library.model;

/**
 * A Feature is built by setting any of six int values on a Builder and calling build, which copies
 * them into final public fields; any value never set stays 0.
 */
public class Feature {

    public final int iconRes;
    public final int iconColor;
    public final int titleRes;
    public final int titleTextColor;
    public final int descriptionRes;
    public final int descriptionTextColor;

    private Feature(Builder b) {
        iconRes = b.iconRes;
        iconColor = b.iconColor;
        titleRes = b.titleRes;
        titleTextColor = b.titleTextColor;
        descriptionRes = b.descriptionRes;
        descriptionTextColor = b.descriptionTextColor;
    }

    public static class Builder {
        private int iconRes;
        private int iconColor;
        private int titleRes;
        private int titleTextColor;
        private int descriptionRes;
        private int descriptionTextColor;

        public Builder setIconRes_2(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIconColor_2(int iconColor) {
            this.iconColor = iconColor;
            return this;
        }

        public Builder setTitleRes_2(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitleTextColor_2(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setDescriptionRes_2(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder setDescriptionTextColor_2(int descriptionTextColor) {
            this.descriptionTextColor = descriptionTextColor;
            return this;
        }

        public Feature build() {
            return new Feature(this);
        }
    }
}
