// Stand-in for MPAndroidChart's BarLineChartBase: what line and bar charts share (axes, legend,
// description, extra offsets, the grow animation, the data rectangle). Gestures are not offered here:
// the touch, drag and zoom settings are only kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase extends View implements ValueAnimator.AnimatorUpdateListener {

    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ChartAnimator animator = new ChartAnimator(this);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom = false;
    private boolean drawGridBackground = false, autoScaleMinMax = false;
    private float extraLeft, extraRight;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** A light grey background behind the data rectangle. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** The value range always follows the data here; the wish is kept. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** Extra space in dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
        invalidate();
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
        invalidate();
    }

    public void animateY(int durationMillis) {
        // With no easing, the ValueAnimator keeps Android's default accelerate-decelerate
        // interpolator. MPAndroidChart's animateY(int) runs linearly instead.
        animator.animateY(durationMillis, null);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

    protected float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    protected abstract boolean hasData();

    /** Labels and colours of the series, for the legend. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the axes and data inside area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop(),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom());
        if (!hasData()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (legend.isEnabled()) {
            List<String> labels = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            collectLegend(labels, colors);
            textPaint.setTextSize(dp(legend.getTextSize()));
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            float box = dp(8);
            // The legend is always one row starting at the left edge of the plot area, whatever
            // alignment is set on it. MPAndroidChart places it by the legend's horizontal and
            // vertical alignment and orientation.
            float x = area.left;
            float baseline = area.bottom - dp(2);
            for (int i = 0; i < labels.size(); i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(i));
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4);
                String label = labels.get(i) == null ? "" : labels.get(i);
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + dp(10);
            }
            area.bottom -= textPaint.getTextSize() * 1.6f;
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right, area.bottom - dp(2), textPaint);
            area.bottom -= textPaint.getTextSize() * 1.4f;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        drawChart(canvas, area);
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
