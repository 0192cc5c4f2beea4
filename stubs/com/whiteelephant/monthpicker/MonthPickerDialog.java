/*
 * Stand-in for the MonthPickerDialog library, which no registry here serves: a dialog with a month and
 * a year wheel, starting at the given ones, whose OK hands the picked month (0-11) and year on.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog(Context context, final OnDateSetListener listener, int year, int month) {
        super(context);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(month);
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);

        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(monthPicker);
        wheels.addView(yearPicker);
        setView(wheels);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onDateSet(monthPicker.getValue(), yearPicker.getValue()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> { });
    }

    /**
     * Unlike the library's Builder, which also has setters such as setMinYear and setMaxYear, this
     * one takes only its four constructor arguments, so the year wheel stays fixed at 1900 to
     * 2100.
     */
    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year;
        private final int month;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(context, listener, year, month);
        }
    }
}
