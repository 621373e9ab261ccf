// Stand-in for com.alamkanak.weekview.WeekViewEvent of the WeekView fork the app was written for (the
// served android-week-view 1.2.6 lacks this constructor). Written from the app's callers.
package com.alamkanak.weekview;

import java.util.Calendar;

/**
 * One booking shown in a {@link WeekView}: an id, a title, its start and end, and the name of the
 * person who made it.
 */
public class WeekViewEvent {
    private final String mId;
    private final String mName;
    private final Calendar mStartTime;
    private final Calendar mEndTime;
    private final String mUserName;

    public WeekViewEvent(String id, String name, Calendar startTime, Calendar endTime, String userName) {
        mId = id;
        mName = name;
        mStartTime = startTime;
        mEndTime = endTime;
        mUserName = userName;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * True when this event and the other share some time; touching ends do not count.
     */
    boolean overlaps(WeekViewEvent other) {
        return mStartTime.getTimeInMillis() < other.mEndTime.getTimeInMillis()
                && other.mStartTime.getTimeInMillis() < mEndTime.getTimeInMillis();
    }
}
