// Stand-in for sectorprogressview's ColorfulRingProgressView: a grey ring with a colour-gradient arc
// over it that covers the given percent, starting at twelve o'clock.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private float percent = 0f;
    private final int bgColor = Color.rgb(0xE1, 0xE1, 0xE1);
    private final int startColor = Color.rgb(0xFF, 0xB3, 0x00);
    private final int endColor = Color.rgb(0x2E, 0x7D, 0x32);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0..100; the arc covers this share of the ring. */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f - stroke / 2f;
        if (r <= 0) return;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        float p = Math.max(0f, Math.min(100f, percent));
        if (p > 0f) {
            SweepGradient gradient = new SweepGradient(cx, cy, new int[]{startColor, endColor},
                    new float[]{0f, p / 100f});
            Matrix m = new Matrix();
            m.setRotate(-90f, cx, cy);
            gradient.setLocalMatrix(m);
            paint.setShader(gradient);
            canvas.drawArc(oval, -90f, p * 3.6f, false, paint);
            paint.setShader(null);
        }
    }
}
