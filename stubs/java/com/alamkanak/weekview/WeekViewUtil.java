// Stand-in for com.alamkanak.weekview.WeekViewUtil of the WeekView fork the app was written for.
// Written from the app's callers.
package com.alamkanak.weekview;

import java.util.Calendar;

public class WeekViewUtil {

    /**
     * True when both calendars fall on the same calendar day.
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Sets the calendar to midnight at the start of its day and returns it.
     */
    static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
