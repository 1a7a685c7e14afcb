// Stand-in for recyclertablayout's RecyclerTabLayout: a horizontal RecyclerView of the ViewPager's page
// titles; tapping a tab selects its page, and a page change selects and scrolls to its tab.
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class RecyclerTabLayout extends RecyclerView {

    private ViewPager viewPager;
    private final TabAdapter tabAdapter = new TabAdapter();

    public RecyclerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(null);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        setAdapter(tabAdapter);
        // Tabs follow only completed page selections; the library also moves its indicator while a
        // page is being dragged.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        int old = tabAdapter.selected;
        tabAdapter.selected = position;
        if (old >= 0) tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position,
                getWidth() / 3);
    }

    private class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {
        int selected = -1;

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;

            Holder(TextView v) {
                super(v);
                title = v;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (pos != NO_POSITION) viewPager.setCurrentItem(pos, true);
                    }
                });
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    parent.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new Holder(tv);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            PagerAdapter pa = viewPager.getAdapter();
            CharSequence t = pa == null ? null : pa.getPageTitle(position);
            holder.title.setText(t == null ? "" : t);
            boolean sel = position == selected;
            holder.title.setTypeface(null, sel ? Typeface.BOLD : Typeface.NORMAL);
            holder.title.setTextColor(sel ? Color.BLACK : Color.DKGRAY);
            // The selected tab is marked by bold text and a shaded background; the library draws a
            // coloured indicator line instead, styled through layout attributes that this stub
            // does not read.
            holder.title.setBackgroundColor(sel ? Color.argb(40, 0, 0, 0) : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            PagerAdapter pa = viewPager == null ? null : viewPager.getAdapter();
            return pa == null ? 0 : pa.getCount();
        }
    }
}
