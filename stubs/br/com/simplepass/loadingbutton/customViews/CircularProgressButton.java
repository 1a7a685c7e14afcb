// Stand-in for loading-button's CircularProgressButton: a Button that, on startAnimation(), hides its
// text and draws a spinning arc; doneLoadingAnimation(color, bitmap) then shows a filled circle with
// the bitmap in it; dispose() stops the spinner.
package br.com.simplepass.loadingbutton.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

/**
 * Unlike the library's button, which first shrinks into a circle and then spins, this stub keeps
 * the button's size and background and only swaps its text for an arc drawn inside it. The done
 * state is likewise drawn at once as a filled circle with the bitmap, with no animation.
 */
public class CircularProgressButton extends Button {

    private static final int IDLE = 0, LOADING = 1, DONE = 2;

    private int state = IDLE;
    private float spinAngle;
    private ValueAnimator spinner;
    private int doneFillColor;
    private Bitmap doneBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Rect dst = new Rect();

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the spinner in place of the text. */
    public void startAnimation() {
        state = LOADING;
        stopSpinner();
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
        invalidate();
    }

    /** Ends the spinner and shows the bitmap on a circle of fillColor. */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        stopSpinner();
        doneFillColor = fillColor;
        doneBitmap = bitmap;
        state = DONE;
        invalidate();
    }

    /** Releases the running animation. */
    public void dispose() {
        stopSpinner();
    }

    private void stopSpinner() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == IDLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 2f
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        if (r <= 0) return;
        if (state == LOADING) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(getCurrentTextColor());
            oval.set(cx - r * 0.8f, cy - r * 0.8f, cx + r * 0.8f, cy + r * 0.8f);
            canvas.drawArc(oval, spinAngle, 270f, false, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(doneFillColor);
            canvas.drawCircle(cx, cy, r, paint);
            if (doneBitmap != null) {
                int half = (int) (r * 0.6f);
                dst.set((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                canvas.drawBitmap(doneBitmap, null, dst, null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinner();
        super.onDetachedFromWindow();
    }
}
