// Stand-in for MPAndroidChart's LineChart: draws each series as a line (straight, stepped or curved)
// through its points, with circles, value texts, an optional fill under it and the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase {

    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected boolean hasData() {
        if (data == null) return false;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) return true;
        }
        return false;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (ILineDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        List<ILineDataSet> sets = data.getDataSets();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        float textSize = 0f;
        for (ILineDataSet set : sets) {
            if (set.getEntries().isEmpty()) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            textSize = Math.max(textSize, dp(set.getValueTextSize()));
        }
        XAxis xAxis = getXAxis();
        xMin -= xAxis.getSpaceMin();
        xMax += xAxis.getSpaceMax();
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Only the left axis minimum is read, and the y axes are never drawn in this stub.
        // MPAndroidChart also honours the y axes' maxima and space settings and draws both y axes'
        // labels and grid lines unless they are disabled.
        if (getAxisLeft().getAxisMinimum() != null) yMin = getAxisLeft().getAxisMinimum();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }

        // x labels
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelHeight = textPaint.getTextSize() * 1.5f;
        boolean labelsAtTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (xAxis.isEnabled()) {
            if (labelsAtTop) area.top += labelHeight;
            else area.bottom -= labelHeight;
        }
        // room for the value texts and the circles
        area.top += textSize * 1.5f;
        area.bottom -= dp(6);
        float width = area.width(), height = area.height();
        if (width <= 0 || height <= 0) return;
        float phase = getAnimator().getPhaseY();

        if (xAxis.isEnabled()) {
            float step = Math.max(xAxis.getGranularity(), 1e-3f);
            float baseline = labelsAtTop ? area.top - textSize * 1.5f - dp(2) : area.bottom + dp(6) + textPaint.getTextSize();
            for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax; x += step) {
                float px = area.left + (x - xMin) / (xMax - xMin) * width;
                canvas.drawText(xAxis.getFormattedLabel(x), px, baseline, textPaint);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1f);
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, area.top, px, area.bottom, paint);
                }
            }
        }

        for (ILineDataSet set : sets) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            float[] px = new float[entries.size()];
            float[] py = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                px[i] = area.left + (e.getX() - xMin) / (xMax - xMin) * width;
                float y = yMin + (e.getY() - yMin) * phase;
                py[i] = area.bottom - (y - yMin) / (yMax - yMin) * height;
            }
            Path line = new Path();
            line.moveTo(px[0], py[0]);
            for (int i = 1; i < px.length; i++) {
                if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(px[i], py[i - 1]);
                    line.lineTo(px[i], py[i]);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    line.lineTo(px[i], py[i]);
                } else {
                    // Every mode other than STEPPED and LINEAR gets control points at the
                    // horizontal midpoint, the shape MPAndroidChart gives HORIZONTAL_BEZIER. Its
                    // CUBIC_BEZIER mode uses the set's cubic intensity instead.
                    float midX = px[i - 1] + (px[i] - px[i - 1]) / 2f;
                    line.cubicTo(midX, py[i - 1], midX, py[i], px[i], py[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always runs down to the bottom of the plot area. MPAndroidChart's
                // default fill formatter ends it at zero when the y range spans zero.
                fill.lineTo(px[px.length - 1], area.bottom);
                fill.lineTo(px[0], area.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);

            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float radius = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
            for (int i = 0; i < px.length; i++) {
                if (radius > 0f) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px[i], py[i], radius, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(px[i], py[i], radius / 2f, paint);
                    }
                }
                // This stub draws a value text for every entry. MPAndroidChart draws them only
                // while the set's draw-values flag is on and the entry count stays under the
                // chart's maximum visible value count.
                canvas.drawText(set.getFormattedValue(entries.get(i).getY()), px[i], py[i] - radius - dp(4), textPaint);
            }
        }
    }
}
