// Stand-in for MPAndroidChart's HorizontalBarChart: x positions from top to bottom with their labels at
// the left; the bars themselves are drawn by its renderer (replaceable through setRenderer).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;

import java.util.List;

public class HorizontalBarChart extends BarLineChartBase implements BarDataProvider {

    private BarData data;
    private DataRenderer renderer;
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer = new HorizontalBarChartRenderer(this, getAnimator(), getViewPortHandler());
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public BarData getBarData() {
        return data;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    @Override
    public float dpToPx(float v) {
        return dp(v);
    }

    @Override
    protected boolean hasData() {
        return data != null && !data.getDataSet().getEntries().isEmpty();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        labels.add(data.getDataSet().getLabel());
        colors.add(data.getDataSet().getColor());
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        BarDataSet set = data.getDataSet();
        XAxis xAxis = getXAxis();
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.DKGRAY);
        float labelWidth = 0f;
        if (xAxis.isEnabled()) {
            for (BarEntry e : set.getEntries()) {
                labelWidth = Math.max(labelWidth, textPaint.measureText(xAxis.getFormattedLabel(e.getX())));
            }
            labelWidth += dp(6);
        }
        boolean labelsRight = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        RectF content = new RectF(area);
        if (labelsRight) content.right -= labelWidth;
        else content.left += labelWidth;
        if (content.width() <= 0 || content.height() <= 0) return;
        getViewPortHandler().setContentRect(content.left, content.top, content.right, content.bottom);
        if (xAxis.isEnabled()) {
            textPaint.setTextAlign(labelsRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float tx = labelsRight ? content.right + dp(6) : content.left - dp(6);
            // This stub draws one label at each entry's x and draws no x grid lines or value axes.
            // MPAndroidChart spaces x labels by the axis's granularity and label count, and by
            // default also draws x grid lines and both value axes.
            for (BarEntry e : set.getEntries()) {
                float cy = HorizontalBarChartRenderer.positionCenter(set, content, e.getX());
                canvas.drawText(xAxis.getFormattedLabel(e.getX()), tx, cy + textPaint.getTextSize() / 3f, textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1f);
                paint.setColor(Color.GRAY);
                float lx = labelsRight ? content.right : content.left;
                canvas.drawLine(lx, content.top, lx, content.bottom, paint);
            }
        }
        renderer.drawData(canvas);
    }
}
