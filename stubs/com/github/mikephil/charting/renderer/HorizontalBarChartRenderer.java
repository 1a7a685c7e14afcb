// Stand-in for MPAndroidChart's HorizontalBarChartRenderer: one bar per x position, stacked from top to
// bottom, growing to the right with the value; value texts after (or inside the end of) each bar.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Positions come straight from the content rectangle and the one data set's own range, not through
 * the library's axis transformer, so axis minimum, spacing and zoom leave bars unchanged.
 */
public class HorizontalBarChartRenderer extends DataRenderer {

    protected final BarDataProvider mChart;
    protected final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        mShadowPaint.setColor(Color.rgb(215, 215, 215));
    }

    /** Vertical centre of the bar at x, for bars of data inside content. */
    public static float positionCenter(BarDataSet set, RectF content, float x) {
        float slots = set.getXMax() - set.getXMin() + 1f;
        return content.top + (x - set.getXMin() + 0.5f) / slots * content.height();
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        BarDataSet set = data.getDataSet();
        if (set.getEntries().isEmpty()) return;
        RectF content = mViewPortHandler.getContentRect();
        float slot = content.height() / (set.getXMax() - set.getXMin() + 1f);
        float thickness = slot * data.getBarWidth();
        float max = Math.max(set.getYMax(), 0f);
        float min = Math.min(set.getYMin(), 0f);
        float range = max - min == 0f ? 1f : max - min;
        float zero = content.left + (0f - min) / range * content.width();
        mBarPaint.setColor(set.getColor());
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(mChart.dpToPx(set.getValueTextSize()));
        float phase = mAnimator.getPhaseY();
        for (BarEntry e : set.getEntries()) {
            float cy = positionCenter(set, content, e.getX());
            if (mChart.isDrawBarShadowEnabled()) {
                drawBar(canvas, new RectF(content.left, cy - thickness / 2f, content.right, cy + thickness / 2f), mShadowPaint);
            }
            float end = zero + e.getY() * phase / range * content.width();
            RectF bar = new RectF(Math.min(zero, end), cy - thickness / 2f, Math.max(zero, end), cy + thickness / 2f);
            drawBar(canvas, bar, mBarPaint);
            String text = set.getFormattedValue(e.getY());
            float textWidth = mValuePaint.measureText(text);
            float gap = mChart.dpToPx(4);
            // For a negative value, bar.right is the zero line, so its text sits beside zero,
            // whereas the library puts a negative value's text past the bar's left end.
            float tx = mChart.isDrawValueAboveBarEnabled() ? bar.right + gap : bar.right - gap - textWidth;
            canvas.drawText(text, tx, cy + mValuePaint.getTextSize() / 3f, mValuePaint);
        }
    }

    /** Draws one bar (or its shadow). */
    protected void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }
}
