/*
 * Lets the user pick a month and year in a dialog and passes the result to listeners. The setters
 * store the locale and the two listeners and return this, so calls can be chained before show.
 * show builds two NumberPickers, months 1 to 12 and a 41-year span around the current year, both
 * starting at today. The OK and Cancel buttons get their handlers only after the dialog is shown.
 * OK works out the month's last day with Calendar and the label from the locale's short month
 * names, dismisses the dialog, then calls the positive listener.
 */
package com.aa1998.network1998.ips_marketing;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.aa1998.network1998.ips_marketing.listener.DateMonthDialogListener;
import com.aa1998.network1998.ips_marketing.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month and year picker dialog. OK hands the listener the month (1-12), its first and last day,
 * the year and a label such as "Apr 2024"; Cancel hands the dialog to the cancel listener.
 */
public class RackMonthPicker {

    private final Activity activity;
    /**
     * Taken when the picker is built; setLocale must come before show to change the month names.
     */
    private Locale locale = Locale.getDefault();
    private DateMonthDialogListener positiveListener;
    private OnCancelMonthDialogListener negativeListener;

    public RackMonthPicker(Activity activity) {
        this.activity = activity;
    }

    public RackMonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        positiveListener = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        negativeListener = listener;
        return this;
    }

    public void show() {
        Calendar today = Calendar.getInstance();
        final NumberPicker month = new NumberPicker(activity);
        month.setMinValue(1);
        month.setMaxValue(12);
        // getShortMonths index 0 is January, shown for picker value 1; the picker needs at least
        // 12 display strings for its 1 to 12 range.
        month.setDisplayedValues(new DateFormatSymbols(locale).getShortMonths());
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12 range.
        month.setValue(today.get(Calendar.MONTH) + 1);
        final NumberPicker year = new NumberPicker(activity);
        // With Y as the current year, the range is Y-20 to Y+20 inclusive.
        year.setMinValue(today.get(Calendar.YEAR) - 20);
        year.setMaxValue(today.get(Calendar.YEAR) + 20);
        year.setValue(today.get(Calendar.YEAR));
        LinearLayout pickers = new LinearLayout(activity);
        pickers.addView(month);
        pickers.addView(year);

        // Null button listeners are set first so the buttons exist. The real handlers are attached
        // in onShow, which replaces Android's default handling that would close the dialog on any
        // press.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(pickers)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // getButton returns null until the dialog has been shown, so the handlers can only be
        // attached here.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar first = Calendar.getInstance();
                        // clear() drops the current time of day, so only the year, month and day
                        // set next count.
                        first.clear();
                        // The month goes back to Calendar's 0-based form: picker value 4 becomes
                        // 3, with day 1.
                        first.set(year.getValue(), month.getValue() - 1, 1);
                        // Picker value 4 reads index 3 of the short names, so in an English locale
                        // the label starts with "Apr".
                        String label = new DateFormatSymbols(locale).getShortMonths()[month.getValue() - 1] + " " + year.getValue();
                        // The dialog closes before the listener runs. With no positive listener
                        // set, OK only closes it.
                        alertDialog.dismiss();
                        if (positiveListener != null) {
                            // The last day comes from getActualMaximum for that month and year: 30
                            // for month 4, and 29 or 28 for month 2 depending on leap years.
                            positiveListener.onDateMonth(month.getValue(), 1, first.getActualMaximum(Calendar.DAY_OF_MONTH), year.getValue(), label);
                        }
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A cancel listener receives the dialog and decides whether to close it.
                        // Without one, cancel() closes the dialog and fires any cancel handlers.
                        if (negativeListener != null) negativeListener.onCancel(alertDialog);
                        else alertDialog.cancel();
                    }
                });
            }
        });
        // Shown last, so the OnShowListener above is in place when the buttons appear.
        alertDialog.show();
    }
}
