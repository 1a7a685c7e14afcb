package com.welvatec.renthouse.InPlace.TakeRent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Month pager of the take-rent screen (R.id.view_pager in fragment_blank).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
