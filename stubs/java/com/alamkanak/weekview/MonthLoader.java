// Stand-in for com.alamkanak.weekview.MonthLoader of the WeekView fork the app was written for.
// Written from the app's callers.
package com.alamkanak.weekview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Asks a {@link MonthChangeListener} for the events of each month a {@link WeekView} shows.
 */
public class MonthLoader {

    public interface MonthChangeListener {
        /**
         * @param newYear  the year, e.g. 2024
         * @param newMonth the month, 1 (January) to 12
         * @return the events of that month; events of other months may be included
         */
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final MonthChangeListener mListener;

    MonthLoader(MonthChangeListener listener) {
        mListener = listener;
    }

    /**
     * The events of every month from the month of {@code from} to the month of {@code to}. A listener
     * may hand out the same event for several months; each event is returned once.
     */
    List<WeekViewEvent> load(Calendar from, Calendar to) {
        List<WeekViewEvent> result = new ArrayList<>();
        IdentityHashMap<WeekViewEvent, Boolean> seen = new IdentityHashMap<>();
        Calendar month = (Calendar) from.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        WeekViewUtil.startOfDay(month);
        while (!month.after(to)) {
            List<? extends WeekViewEvent> events = mListener.onMonthChange(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
            if (events != null) {
                for (WeekViewEvent event : events) {
                    if (event != null && seen.put(event, Boolean.TRUE) == null) {
                        result.add(event);
                    }
                }
            }
            month.add(Calendar.MONTH, 1);
        }
        return result;
    }
}
