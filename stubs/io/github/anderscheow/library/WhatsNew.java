// Stand-in for WhatsNew's what's-new sheet: Builder.build() shows a plain dialog (built in code) with
// the title, one row per Feature (tinted icon, title, description) and the primary button, which
// closes it. The rows and the sheet fade in as configured; the listener hears show, click and dismiss.
package io.github.anderscheow.library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import io.github.anderscheow.library.listener.WhatsNewListener;
import io.github.anderscheow.library.model.Feature;
import io.github.anderscheow.library.util.FeatureItemAnimator;

public class WhatsNew {

    private final Dialog dialog;

    private WhatsNew(final Builder b) {
        final Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (b.backgroundRes != 0) root.setBackgroundResource(b.backgroundRes);

        TextView title = new TextView(context);
        if (b.titleRes != 0) title.setText(b.titleRes);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, pad);
        root.addView(title);

        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        int index = 0;
        for (Feature f : b.features) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, pad / 2, 0, pad / 2);

            ImageView icon = new ImageView(context);
            if (f.iconRes != 0) icon.setImageResource(f.iconRes);
            icon.setColorFilter(f.iconColor, PorterDuff.Mode.SRC_IN);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32));
            iconLp.rightMargin = pad;
            row.addView(icon, iconLp);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView ft = new TextView(context);
            if (f.titleRes != 0) ft.setText(f.titleRes);
            ft.setTextColor(f.titleTextColor);
            ft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ft.setTypeface(null, Typeface.BOLD);
            texts.addView(ft);
            TextView fd = new TextView(context);
            if (f.descriptionRes != 0) fd.setText(f.descriptionRes);
            fd.setTextColor(f.descriptionTextColor);
            texts.addView(fd);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            list.addView(row);
            if (b.featureItemAnimator == FeatureItemAnimator.FADE_IN_UP) {
                row.setAlpha(0f);
                row.setTranslationY(dp(context, 24));
                row.animate().alpha(1f).translationY(0f)
                        .setStartDelay((long) index * b.featureItemAnimatorDuration / 2)
                        .setDuration(b.featureItemAnimatorDuration).start();
            }
            index++;
        }

        Button primary = new Button(context);
        if (b.primaryButtonTextRes != 0) primary.setText(b.primaryButtonTextRes);
        primary.setTextColor(b.primaryButtonTextColor);
        primary.setBackgroundColor(b.primaryButtonBackgroundColor);
        primary.setAllCaps(b.primaryButtonAllCaps);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = pad;
        root.addView(primary, btnLp);
        primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) b.listener.onPrimaryButtonClicked(WhatsNew.this);
                dialog.dismiss();
            }
        });

        if (b.fadeAnimation) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(b.fadeAnimationDuration).start();
        }

        dialog.setContentView(root);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (b.listener != null) b.listener.onWhatsNewShowed(WhatsNew.this);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (b.listener != null) b.listener.onWhatsNewDismissed();
            }
        });
    }

    private static int dp(Context context, int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                context.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Context context;
        private int titleRes;
        private int titleColor;
        private int backgroundRes;
        private int primaryButtonBackgroundColor;
        private int primaryButtonTextColor;
        private int primaryButtonTextRes;
        private boolean primaryButtonAllCaps = true;
        private boolean fadeAnimation;
        private long fadeAnimationDuration = 500;
        private FeatureItemAnimator featureItemAnimator;
        private long featureItemAnimatorDuration = 500;
        private ArrayList<Feature> features = new ArrayList<>();
        private WhatsNewListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setPrimaryButtonBackgroundColor(int color) {
            this.primaryButtonBackgroundColor = color;
            return this;
        }

        public Builder setPrimaryButtonTextColor(int color) {
            this.primaryButtonTextColor = color;
            return this;
        }

        public Builder setPrimaryButtonTextRes(int textRes) {
            this.primaryButtonTextRes = textRes;
            return this;
        }

        public Builder enablePrimaryButtonAllCaps(boolean allCaps) {
            this.primaryButtonAllCaps = allCaps;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            this.fadeAnimation = enable;
            return this;
        }

        public Builder setFadeAnimationDuration(long duration) {
            this.fadeAnimationDuration = duration;
            return this;
        }

        public Builder setFeatureItemAnimator(FeatureItemAnimator animator) {
            this.featureItemAnimator = animator;
            return this;
        }

        public Builder setFeatureItemAnimatorDuration(long duration) {
            this.featureItemAnimatorDuration = duration;
            return this;
        }

        public Builder setFeatures(ArrayList<Feature> features) {
            this.features = features;
            return this;
        }

        public Builder setListener(WhatsNewListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the sheet and shows it. */
        public WhatsNew build() {
            WhatsNew whatsNew = new WhatsNew(this);
            whatsNew.dialog.show();
            return whatsNew;
        }
    }
}
