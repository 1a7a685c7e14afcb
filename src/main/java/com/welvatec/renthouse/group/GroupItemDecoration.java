/*
 * Draws a 32dp title band above each group's first row in a RecyclerView whose adapter is a
 * GroupRecyclerAdapter. getItemOffsets reserves the space by pushing group-start rows down, and
 * onDraw paints the band and the group's text into that same gap, so both must use the same 32dp
 * height. Both methods ask the adapter's isGroupStart for each position and do nothing for any
 * other adapter.
 */
package com.welvatec.renthouse.group;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room above the first item of each group of a GroupRecyclerAdapter and draws the group's
 * title there on a light band.
 */
public class GroupItemDecoration<G, T> extends RecyclerView.ItemDecoration {

    /**
     * Paints are made once and reused on every draw; the text size depends on screen density, so
     * it is set in onDraw, where a view's resources are at hand.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint();

    public GroupItemDecoration() {
        textPaint.setColor(Color.rgb(33, 33, 33));
        textPaint.setFakeBoldText(true);
        bandPaint.setColor(Color.rgb(236, 239, 241));
    }

    /**
     * Converts dp to pixels with the view's display density; at density 2.0, 32dp gives 64px.
     */
    private float dp(View view, float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, view.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION covers views that are being removed or are not yet bound; these get no extra
        // space.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && parent.getAdapter() instanceof GroupRecyclerAdapter
                && ((GroupRecyclerAdapter<?, ?, ?>) parent.getAdapter()).isGroupStart(position)) {
            outRect.top = (int) dp(parent, 32);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getAdapter() instanceof GroupRecyclerAdapter)) return;
        GroupRecyclerAdapter<?, ?, ?> adapter = (GroupRecyclerAdapter<?, ?, ?>) parent.getAdapter();
        textPaint.setTextSize(dp(parent, 14));
        // Only attached children are visited, so a title shows only while its group's first row is
        // on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !adapter.isGroupStart(position)) continue;
            // The child's top excludes the decoration offset, so the band fills the reserved gap.
            // At density 2.0 with a child top of 200px, the band spans 136 to 200, and the text
            // baseline sits at 180, 32px right of the left padding.
            float bottom = child.getTop();
            float top = bottom - dp(parent, 32);
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, bandPaint);
            c.drawText(String.valueOf(adapter.getGroup(position)), parent.getPaddingLeft() + dp(parent, 16),
                    bottom - dp(parent, 10), textPaint);
        }
    }
}
