// Stand-in for monthpicker's MonthPickerDialog: an AlertDialog with a month and a year NumberPicker
// (either can be hidden) that hands the chosen 0-based month and the year to OnDateSetListener.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(final Builder b) {
        Context context = b.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(Math.max(0, Math.min(11, b.activatedMonth)));
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(b.minYear);
        yearPicker.setMaxValue(Math.max(b.minYear, b.maxYear));
        yearPicker.setValue(b.activatedYear);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (b.yearOnly) monthPicker.setVisibility(View.GONE);
        if (b.monthOnly) yearPicker.setVisibility(View.GONE);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        AlertDialog.Builder ab = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        b.listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (b.title != null) ab.setTitle(b.title);
        dialog = ab.create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private String title;
        private int activatedMonth;
        private int activatedYear;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private boolean monthOnly;
        private boolean yearOnly;

        /** year and month (0-based) are the values first shown. */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.activatedYear = year;
            this.activatedMonth = month;
            if (year > maxYear) maxYear = year;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setActivatedMonth(int month) {
            this.activatedMonth = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            this.activatedYear = year;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder showMonthOnly() {
            this.monthOnly = true;
            this.yearOnly = false;
            return this;
        }

        public Builder showYearOnly() {
            this.yearOnly = true;
            this.monthOnly = false;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
