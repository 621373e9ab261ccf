package net.torlalin.workometer_blue.ui.components;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Date picker dialog for booking and search dates, themed by the caller (R.style.date_picker).
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear is zero-based, as in {@link Calendar#MONTH}.
     */
    public CustomDatePickerDialog(Context context, int themeResId, OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }
}
