/*
 * Supplies spinner rows made of an icon and an optional title, built in code rather than inflated.
 * getView builds a horizontal LinearLayout with an ImageView at child 0 and a TextView at child 1.
 * A recycled row is reused by reading those two children back. The row count comes from images, so
 * titles, when shown, and codes must be at least as long. BaseAdapter's getDropDownView delegates
 * to getView, so the open list shows the same rows.
 */
package com.welvatec.renthouse.Adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Spinner rows with an icon and, when showTitle is set, the title next to it. getItem returns the
 * code of the row.
 */
public class CustomSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final String[] titles;
    private final int[] images;
    private final String[] codes;
    private final boolean showTitle;

    public CustomSpinnerAdapter(Context context, String[] titles, int[] images, String[] codes, boolean showTitle) {
        this.mContext = context;
        this.titles = titles;
        this.images = images;
        this.codes = codes;
        this.showTitle = showTitle;
    }

    @Override
    public int getCount() {
        // Only images decides the count. A shorter codes array throws in getItem, and a shorter
        // titles array throws in getView when showTitle is set.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        // Callers read the selected code through getItem rather than the position.
        return codes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        ImageView icon;
        TextView title;
        // Any LinearLayout passed back is assumed to be one built below, with the same child
        // order.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            icon = (ImageView) row.getChildAt(0);
            title = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // dp(8) on a screen of density 2.0 gives 16 pixels of padding on each side.
            int padding = dp(8);
            row.setPadding(padding, padding, padding, padding);
            icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
            title = new TextView(mContext);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.setMarginStart(dp(12));
            row.addView(title, titleParams);
        }
        // Set on every call, because a reused row still shows the previous icon.
        icon.setImageResource(images[position]);
        if (showTitle) {
            title.setText(titles[position]);
            title.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the title's space, so the row holds the icon only.
            title.setVisibility(View.GONE);
        }
        return row;
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and truncates toward zero: dp(36) at density 1.5
        // gives 54.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
