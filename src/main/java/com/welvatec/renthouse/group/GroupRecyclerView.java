/*
 * RecyclerView that pairs an adapter refresh with invalidateItemDecorations, so
 * GroupItemDecoration recomputes its offsets and redraws the titles.
 */
package com.welvatec.renthouse.group;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView for a GroupRecyclerAdapter; notifyDataSetChanged also redraws the group titles. */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
        // Runs even when no adapter is set, forcing the decorations to lay out again.
        invalidateItemDecorations();
    }
}
