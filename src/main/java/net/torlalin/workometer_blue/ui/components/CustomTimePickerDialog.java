/*
 * Extends TimePickerDialog so the minute field steps in fixed intervals and the hour field is
 * bounded. The picker's minute value is an index (minute divided by the interval), and the
 * positive-button handler multiplies it back to real minutes before calling the listener. On
 * Lollipop and later, the constructor uses reflection to replace a clock-style picker delegate
 * with a spinner delegate. This gives onAttachedToWindow internal hour and minute NumberPickers
 * whose ranges and labels it can restrict. The hour bounds and the interval are static, so they
 * are shared by all instances, and the most recent constructor call sets them for every instance.
 */
package net.torlalin.workometer_blue.ui.components;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.torlalin.workometer_blue.R;

public class CustomTimePickerDialog extends TimePickerDialog {

    private static int HOUR_PICKER_MIN;
    private static int HOUR_PICKER_MAX;
    /**
     * Minute step in minutes; every constructor overwrites the default. A value of zero makes the
     * constructor throw ArithmeticException at the division it passes to super.
     */
    private static int MINUTE_PICKER_INTERVAL = 60;
    private final OnTimeSetListener callback;
    private TimePicker timePicker;
    /**
     * These four bounds start at -1 and 25, so every hour from 0 to 23 passes the checks in
     * onTimeChanged; nothing shown here changes them.
     */
    private int minHour = -1;
    private int minMinute = -1;
    private int maxHour = 25;
    private int maxMinute = 25;
    /**
     * Last time accepted by onTimeChanged, starting at 0:00; a change that fails the bounds check
     * is reverted to this value.
     */
    private int currentHour = 0;
    private int currentMinute = 0;

    public CustomTimePickerDialog(Context context, OnTimeSetListener callBack,
                                  int hourOfDay, int minute, boolean is24HourView, int hourPickerMin, int hourPickerMax, int timedistribution) {
        // The parent receives the minute as an interval index, e.g. minute 45 with interval 15
        // gives index 3, which the restricted spinner labels "45".
        super(context, callBack, hourOfDay, minute / timedistribution, is24HourView);
        callback = callBack;
        HOUR_PICKER_MIN = hourPickerMin;
        HOUR_PICKER_MAX = hourPickerMax;
        MINUTE_PICKER_INTERVAL= timedistribution;
        // Runs after super so the dialog's internal TimePicker already exists for the reflective
        // lookup.
        fixSpinner(context, hourOfDay, minute, is24HourView);
    }

    /**
     * Negative cancels; positive reports the hour and index times interval, e.g. index 2 with
     * interval 15 gives 30. timePicker is assigned only in onAttachedToWindow, so before
     * attachment the callback is skipped.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                cancel();
                break;
            case BUTTON_POSITIVE:
                if (callback != null && timePicker != null) {
                    // Clearing focus commits a value still being typed into a spinner before it is
                    // read.
                    timePicker.clearFocus();
                    timePicker.setOnTimeChangedListener(this);
                    callback.onTimeSet(timePicker, timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute() * MINUTE_PICKER_INTERVAL);
                }
                break;
        }
    }

    /**
     * The minute here is the picker's index, not real minutes, and it is compared directly with
     * the bounds; updateTime runs whether or not the new time is kept.
     */
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        boolean valid = true;

        boolean validMinTime = (hourOfDay > minHour) || (hourOfDay == minHour && minute >= minMinute);
        valid = valid && validMinTime;

        boolean validMaxTime = (hourOfDay < maxHour) || (hourOfDay == maxHour && minute <= maxMinute);
        valid = valid && validMaxTime;

        if (valid) {
            currentHour = hourOfDay;
            currentMinute = minute;
        }

        updateTime(currentHour, currentMinute);
    }

    private void fixSpinner(Context context, int hourOfDay, int minute, boolean is24HourView) {
        // Below Lollipop the platform picker is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Get the theme's android:timePickerMode
                Class<?> classForid = Class.forName("com.android.internal.R$styleable");
                Field timePickerStyleableField = classForid.getField("TimePicker");
                int[] timePickerStyleable = (int[]) timePickerStyleableField.get(null);
                final TypedArray a = context.obtainStyledAttributes(null, timePickerStyleable, android.R.attr.timePickerStyle, R.style.picker_dialog);
                Field timePickerModeStyleableField = classForid.getField("TimePicker_timePickerMode");
                int timePickerModeStyleable = timePickerModeStyleableField.getInt(null);
                final int mode = a.getInt(timePickerModeStyleable, 2);
                a.recycle();

                // 2 is the clock mode
                if (mode == 2) {
                    // Looks up the dialog's own TimePicker by field name, falling back to the
                    // first field of type TimePicker.
                    TimePicker timePicker = (TimePicker) findField(TimePickerDialog.class, TimePicker.class, "mTimePicker").get(this);
                    Field field = findField(TimePicker.class, Class.forName("android.widget.TimePicker$TimePickerDelegate"), "mDelegate");
                    Object delegate = field.get(timePicker);
                    Class<?> spinnerDelegateClass;
                    // API 21 selects TimePickerClockDelegate, while every other version at or
                    // above Lollipop selects TimePickerSpinnerDelegate.
                    if (Build.VERSION.SDK_INT != 21) {
                        spinnerDelegateClass = Class.forName("android.widget.TimePickerSpinnerDelegate");
                    } else {
                        spinnerDelegateClass = Class.forName("android.widget.TimePickerClockDelegate");
                    }
                    // The delegate is swapped only when it is not already of the chosen class, so
                    // a picker that already uses it keeps its state.
                    if (delegate.getClass() != spinnerDelegateClass) {
                        field.set(timePicker, null);  // throw out the current delegate
                        timePicker.removeAllViews();  // remove the current delegate's views

                        // Create an instance of the replacement delegate
                        Constructor spinnerDelegateConstructor = spinnerDelegateClass.getConstructor(new Class[]{TimePicker.class,
                                Context.class, AttributeSet.class, int.class, int.class});
                        spinnerDelegateConstructor.setAccessible(true);

                        Object spinnerDelegate = spinnerDelegateConstructor.newInstance(timePicker, context, null, android.R.attr.timePickerStyle, R.style.picker_dialog);

                        // Set the TimePicker.mDelegate to the new one
                        field.set(timePicker, spinnerDelegate);

                        // Set up the TimePicker again, with the new delegate
                        timePicker.setIs24HourView(is24HourView);
                        // The new delegate starts without the dialog's values, so the 24-hour
                        // flag, hour, minute index and change listener are set again.
                        timePicker.setCurrentHour(hourOfDay);
                        timePicker.setCurrentMinute(minute / MINUTE_PICKER_INTERVAL);
                        timePicker.setOnTimeChangedListener(this);
                    }
                }
            } catch (Exception e) {
                // Any reflection failure, including a null returned by findField, is rethrown
                // unchecked, so the constructor fails.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Tries the exact field name first, then falls back to the first declared field of the given
     * type. Only objectClass itself is searched, not its superclasses, and null is returned when
     * neither lookup matches.
     */
    private static Field findField(Class objectClass, Class fieldClass, String expectedName) {
        try {
            Field field = objectClass.getDeclaredField(expectedName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) { // ignore
        }

        // search for it if it wasn't found under the expected ivar name
        for (Field searchField : objectClass.getDeclaredFields()) {
            if (searchField.getType() == fieldClass) {
                searchField.setAccessible(true);
                return searchField;
            }
        }
        return null;
    }

    @Override
    protected void onStop() {
        // Dismisses the dialog whenever it stops.
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            Class<?> classForid = Class.forName("com.android.internal.R$id");
            Field timePickerField = classForid.getField("timePicker");
            // Stores the picker for onClick; the lookup goes through the platform's internal id
            // class.
            this.timePicker = ((TimePicker) this.findViewById(timePickerField.getInt(null)));

            Field fieldHour = classForid.getField("hour");
            @SuppressWarnings("ConstantConditions")
            NumberPicker hourSpinner = (NumberPicker) timePicker
                    .findViewById(fieldHour.getInt(null));
            // The hour spinner shows only the range passed to the most recent constructor.
            hourSpinner.setMinValue(HOUR_PICKER_MIN);
            hourSpinner.setMaxValue(HOUR_PICKER_MAX);

            Field fieldMinute = classForid.getField("minute");

            @SuppressWarnings("ConstantConditions")
            NumberPicker minuteSpinner = (NumberPicker) timePicker
                    .findViewById(fieldMinute.getInt(null));
            minuteSpinner.setMinValue(0);
            // With interval 15, 60 / 15 - 1 = 3, giving four positions, 0 to 3.
            minuteSpinner.setMaxValue((60 / MINUTE_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<String>();
            // With interval 15, the labels are "00", "15", "30" and "45", one for each spinner
            // position.
            for (int i = 0; i < 60; i += MINUTE_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            minuteSpinner.setDisplayedValues(displayedValues
                    .toArray(new String[0]));

        } catch (Exception e) {
            // Failures are only printed, so the spinners may keep their default ranges and
            // timePicker may stay null, in which case onClick skips the callback.
            e.printStackTrace();
        }
    }
}
