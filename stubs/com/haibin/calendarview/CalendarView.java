// Stand-in for calendarview's (com.haibin) CalendarView: a month grid (weeks from Sunday) opening on the
// current month; marked days show their scheme text in their scheme colour; a tap on a day selects it, a
// tap on the left or right third of the title row turns to the previous or next month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, since it keeps no minimum or maximum date;
         * the library calls it when a day outside its range is tapped.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private int year;
    private int month; // 1-based
    private int selectedDay = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        year = now.get(java.util.Calendar.YEAR);
        month = now.get(java.util.Calendar.MONTH) + 1;
    }

    /** Replaces the marked days; keys are the days' toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) schemes.putAll(schemeDates);
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    /** Shows the month before (-1) or after (+1) the shown one. */
    private void scrollMonth(int delta) {
        int oldYear = year;
        month += delta;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        selectedDay = -1;
        if (year != oldYear && yearChangeListener != null) yearChangeListener.onYearChange(year);
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int firstWeekday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float titleHeight() {
        return dp(56);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (titleHeight() + dp(48) * 6);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        float rowHeight = (getHeight() - titleHeight()) / 6f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(16));
        String title = new DateFormatSymbols(Locale.getDefault()).getMonths()[month - 1] + " " + year;
        canvas.drawText("<", cell / 2f, dp(24), paint);
        canvas.drawText(title, getWidth() / 2f, dp(24), paint);
        canvas.drawText(">", getWidth() - cell / 2f, dp(24), paint);
        paint.setTextSize(dp(12));
        String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[i + 1], cell * i + cell / 2f, dp(48), paint);
        }
        int first = firstWeekday();
        int days = daysInMonth();
        Calendar key = new Calendar();
        key.setYear(year);
        key.setMonth(month);
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            float cx = cell * (index % 7) + cell / 2f;
            float top = titleHeight() + rowHeight * (index / 7);
            key.setDay(day);
            Calendar scheme = schemes.get(key.toString());
            if (day == selectedDay) {
                paint.setColor(Color.rgb(200, 220, 255));
                canvas.drawCircle(cx, top + rowHeight / 2f, Math.min(cell, rowHeight) / 2f - dp(2), paint);
            }
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(15));
            canvas.drawText(String.valueOf(day), cx, top + rowHeight / 2f, paint);
            if (scheme != null && scheme.getScheme() != null) {
                paint.setColor(scheme.getSchemeColor());
                paint.setTextSize(dp(10));
                canvas.drawText(scheme.getScheme(), cx, top + rowHeight / 2f + dp(14), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return super.onTouchEvent(event);
        performClick();
        float cell = getWidth() / 7f;
        // Months turn only by tapping the outer thirds of the title row drawn in onDraw; the
        // library's view draws no such title and turns months by swiping.
        if (event.getY() < titleHeight()) {
            if (event.getX() < getWidth() / 3f) scrollMonth(-1);
            else if (event.getX() > getWidth() * 2f / 3f) scrollMonth(1);
            return true;
        }
        float rowHeight = (getHeight() - titleHeight()) / 6f;
        int index = (int) ((event.getY() - titleHeight()) / rowHeight) * 7 + (int) (event.getX() / cell);
        int day = index - firstWeekday() + 1;
        if (day >= 1 && day <= daysInMonth()) {
            selectedDay = day;
            invalidate();
            if (selectListener != null) {
                Calendar calendar = new Calendar();
                calendar.setYear(year);
                calendar.setMonth(month);
                calendar.setDay(day);
                Calendar scheme = schemes.get(calendar.toString());
                if (scheme != null) {
                    calendar.setScheme(scheme.getScheme());
                    calendar.setSchemeColor(scheme.getSchemeColor());
                }
                // Selection is reported only for taps, so isClick is always true here, and a month
                // change selects nothing and clears the highlighted day; the library also reports
                // the day it selects on a month change, with isClick false.
                selectListener.onCalendarSelect(calendar, true);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
