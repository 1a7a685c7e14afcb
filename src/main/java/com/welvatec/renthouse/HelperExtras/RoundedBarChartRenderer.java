/*
 * Paints each bar rectangle it is handed as a rounded rectangle, keeping the geometry worked out
 * by HorizontalBarChartRenderer.
 */
package com.welvatec.renthouse.HelperExtras;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Horizontal bars (and their shadows) with rounded corners of the given radius in pixels. */
public class RoundedBarChartRenderer extends HorizontalBarChartRenderer {

    private final float radius;

    public RoundedBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int radius) {
        super(chart, animator, viewPortHandler);
        this.radius = radius;
    }

    @Override
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        // The radius is capped at half the shorter side, so opposite corners never overlap; e.g.
        // radius 20 on a bar 30 px tall gives 15, and on a wide enough bar stays 20.
        float r = Math.min(radius, Math.min(bar.width(), bar.height()) / 2f);
        canvas.drawRoundRect(bar, r, r, paint);
    }
}
