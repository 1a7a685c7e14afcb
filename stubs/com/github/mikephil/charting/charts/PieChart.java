// Stand-in for MPAndroidChart's PieChart: draws the data set's slices as arcs on a Canvas with their
// values (or percentages) and labels, an optional hole, a legend and a description; a drag rotates it
// (slowing down by the friction coefficient), a tap pushes a slice out; animateY grows the slices.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {

    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();

    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeft, extraTop, extraRight, extraBottom;

    /** Fraction of each slice drawn, driven by animateY. */
    private float phaseY = 1f;
    private ValueAnimator animator;

    /** Angle in degrees where the first slice starts; 270 is twelve o'clock. */
    private float rotationAngle = 270f;
    private int highlighted = -1;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    // touch state
    private float touchStartX, touchStartY;
    private float touchStartAngle, rotationAtTouchStart;
    private boolean dragging;
    private float lastAngle;
    private long lastMoveTime;
    private float angularVelocity; // degrees per second
    private long lastFlingFrame;
    private final int touchSlop;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** 0..1: how much of the rotation speed is kept per frame after the finger lets go. */
    public void setDragDecelerationFrictionCoef(float coef) {
        if (coef < 0f) coef = 0f;
        if (coef >= 1f) coef = 0.999f;
        dragDecelerationFrictionCoef = coef;
    }

    /** Whether each slice's label is drawn under its value. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius of the half-transparent circle around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + dp(extraLeft);
        float top = getPaddingTop() + dp(extraTop);
        float right = getWidth() - getPaddingRight() - dp(extraRight);
        float bottom = getHeight() - getPaddingBottom() - dp(extraBottom);

        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();

        // Legend and description sit under the pie.
        float legendHeight = 0f;
        if (legend.isEnabled()) {
            legendHeight = dp(legend.getTextSize()) * 1.8f;
            drawLegend(canvas, set, left, bottom - legendHeight, right, bottom);
        }
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(8));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - legendHeight - dp(2), textPaint);
        }
        bottom -= legendHeight;

        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(right - left, bottom - top) / 2f - shift;
        if (radius <= 0) return;

        float sum = set.getYValueSum();
        int nonZero = 0;
        for (PieEntry e : entries) if (e.getValue() > 0f) nonZero++;
        float gapAngle = nonZero > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;

        // slices
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum > 0 ? entries.get(i).getValue() / sum * 360f * phaseY : 0f;
            if (sweep > 0f) {
                float dx = 0f, dy = 0f;
                if (i == highlighted) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    dx = (float) (Math.cos(mid) * shift);
                    dy = (float) (Math.sin(mid) * shift);
                }
                arcRect.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                slicePaint.setStyle(Paint.Style.FILL);
                slicePaint.setColor(set.getColor(i));
                float g = Math.min(gapAngle, sweep);
                canvas.drawArc(arcRect, angle + g / 2f, sweep - g, true, slicePaint);
            }
            angle += sweep;
        }

        // hole and the half-transparent ring around it
        if (drawHole) {
            slicePaint.setColor(holeColor);
            slicePaint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, slicePaint);
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, slicePaint);
        }

        // values and labels in the middle of each slice
        float textRadius = drawHole
                ? radius * (holeRadiusPercent / 100f + (1f - holeRadiusPercent / 100f) / 2f)
                : radius * 0.7f;
        angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = sum > 0 ? e.getValue() / sum * 360f * phaseY : 0f;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float tx = cx + (float) Math.cos(mid) * textRadius;
                float ty = cy + (float) Math.sin(mid) * textRadius;
                float shown = usePercentValues ? (sum > 0 ? e.getValue() / sum * 100f : 0f) : e.getValue();
                String value = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(shown)
                        : String.format(Locale.getDefault(), usePercentValues ? "%.1f %%" : "%.1f", shown);
                textPaint.setColor(set.getValueTextColor());
                textPaint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(value, tx, ty, textPaint);
                if (drawEntryLabels && e.getLabel() != null) {
                    float lineHeight = textPaint.getTextSize();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(dp(13));
                    canvas.drawText(e.getLabel(), tx, ty + lineHeight, textPaint);
                }
            }
            angle += sweep;
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float left, float top, float right, float bottom) {
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8);
        List<PieEntry> entries = set.getEntries();
        float width = 0f;
        for (PieEntry e : entries) {
            width += box + dp(4) + textPaint.measureText(e.getLabel() == null ? "" : e.getLabel()) + dp(10);
        }
        float x = left;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = Math.max(left, (left + right - width) / 2f);
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = Math.max(left, right - width);
        }
        float baseline = (top + bottom) / 2f + textPaint.getTextSize() / 3f;
        for (int i = 0; i < entries.size(); i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, baseline - box, x + box, baseline, slicePaint);
            x += box + dp(4);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x, baseline, textPaint);
            x += textPaint.measureText(label) + dp(10);
            if (x > right) break;
        }
    }

    private float angleOf(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Angles are taken around the view's centre, not the pie centre used in onDraw, which the
        // extra offsets and the legend move. MPAndroidChart measures touch angles and distances
        // from the pie centre.
        return (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                angularVelocity = 0f;
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchStartAngle = angleOf(event.getX(), event.getY());
                rotationAtTouchStart = rotationAngle;
                lastAngle = touchStartAngle;
                lastMoveTime = event.getEventTime();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.hypot(event.getX() - touchStartX, event.getY() - touchStartY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float a = angleOf(event.getX(), event.getY());
                    rotationAngle = normalize(rotationAtTouchStart + (a - touchStartAngle));
                    long dt = event.getEventTime() - lastMoveTime;
                    if (dt > 0) {
                        float delta = a - lastAngle;
                        if (delta > 180f) delta -= 360f;
                        if (delta < -180f) delta += 360f;
                        angularVelocity = delta / (dt / 1000f);
                    }
                    lastAngle = a;
                    lastMoveTime = event.getEventTime();
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    startDeceleration();
                } else {
                    highlightAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float dist = (float) Math.hypot(x - getWidth() / 2f, y - getHeight() / 2f);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int hit = -1;
        if (sum > 0 && dist <= maxRadius) {
            float rel = normalize(angleOf(x, y) - rotationAngle);
            float acc = 0f;
            List<PieEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                acc += entries.get(i).getValue() / sum * 360f;
                if (rel < acc) {
                    hit = i;
                    break;
                }
            }
        }
        highlighted = hit == highlighted ? -1 : hit;
        invalidate();
    }

    private void startDeceleration() {
        lastFlingFrame = System.currentTimeMillis();
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float dt = (now - lastFlingFrame) / 1000f;
                lastFlingFrame = now;
                angularVelocity *= dragDecelerationFrictionCoef;
                rotationAngle = normalize(rotationAngle + angularVelocity * dt);
                invalidate();
                // Spinning stops once the speed falls under 1 degree per second. MPAndroidChart
                // keeps decelerating until the speed drops under 0.001.
                if (Math.abs(angularVelocity) >= 1f) {
                    postOnAnimation(this);
                } else {
                    angularVelocity = 0f;
                }
            }
        });
    }

    private static float normalize(float angle) {
        angle %= 360f;
        return angle < 0 ? angle + 360f : angle;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        angularVelocity = 0f;
        super.onDetachedFromWindow();
    }
}
