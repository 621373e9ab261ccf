// Stand-in for com.alamkanak.weekview.WeekView of the WeekView fork the app was written for (the served
// android-week-view 1.2.6 lacks the add-event listener, bookings switch, minimum date, containsEvent and
// getmNewEvent). Written from the app's callers (ui/CalendarActivity.java, databinding/ActivityCalendarBinding).
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A calendar of a few days side by side, one row per hour. It draws the events the month change
 * listener hands out and turns taps into calls of its listeners:
 * <ul>
 * <li>a tap on an event calls the {@link EventClickListener};</li>
 * <li>a tap on an empty spot calls the {@link EmptyViewClickListener} with the start of the
 * {@value #NEW_EVENT_MINUTES}-minute slot under it and, while bookings are possible, selects that
 * slot as the new event ({@link #getmNewEvent()}), drawn with a "+";</li>
 * <li>a tap on the new event calls the {@link AddEventClickListener};</li>
 * <li>long presses call the long-press listeners in the same way.</li>
 * </ul>
 * Dragging up or down scrolls the hours; dragging sideways moves the first visible day a whole day
 * at a time, never before the minimum date.
 */
public class WeekView extends View {

    public interface ScrollListener {
        void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay);
    }

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    public interface EmptyViewLongPressListener {
        void onEmptyViewLongPress(Calendar time);
    }

    public interface AddEventClickListener {
        void onAddEventClicked(WeekViewEvent event);
    }

    /**
     * Length of the slot a tap selects. Bookings are made in steps of this size (the app's
     * Constants.TIME_INTERVAL).
     */
    private static final int NEW_EVENT_MINUTES = 30;

    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_VERTICAL = 1;
    private static final int SCROLL_HORIZONTAL = 2;

    private MonthLoader mMonthLoader;
    private ScrollListener mScrollListener;
    private EventClickListener mEventClickListener;
    private EventLongPressListener mEventLongPressListener;
    private EmptyViewClickListener mEmptyViewClickListener;
    private EmptyViewLongPressListener mEmptyViewLongPressListener;
    private AddEventClickListener mAddEventClickListener;

    private boolean mAvailableForBookings = true;
    private WeekViewEvent mNewEvent;

    /** Midnight of the leftmost day shown. */
    private Calendar mFirstVisibleDay = WeekViewUtil.startOfDay(Calendar.getInstance());
    /** Midnight of the earliest day that may be shown, or null. */
    private Calendar mMinDate;
    /** The app starts in week mode. */
    private int mNumberOfVisibleDays = 7;
    /** How far the hour rows are scrolled up, in pixels from 00:00. */
    private float mOffsetY;

    private float mHeaderHeight;
    private float mTimeColumnWidth;
    private float mHourHeight;
    private float mPadding;

    private Paint mGridPaint;
    private Paint mHeaderPaint;
    private Paint mLinePaint;
    private Paint mTimeTextPaint;
    private Paint mHeaderTextPaint;
    private Paint mTodayHeaderTextPaint;
    private Paint mEventPaint;
    private Paint mNewEventPaint;
    private Paint mEventTextPaint;
    private Paint mNewEventTextPaint;

    private final SimpleDateFormat mHeaderFormat = new SimpleDateFormat("EEE d", Locale.getDefault());

    private GestureDetector mGestureDetector;
    private int mScrollDirection = SCROLL_NONE;
    private float mHorizontalDrag;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = dp(40);
        mTimeColumnWidth = dp(48);
        mHourHeight = dp(50);
        mPadding = dp(4);

        mGridPaint = fill(Color.rgb(0xF3, 0xF3, 0xF3));
        mHeaderPaint = fill(Color.WHITE);
        mEventPaint = fill(Color.rgb(0x9F, 0xC6, 0xE7));
        mNewEventPaint = fill(Color.rgb(0x59, 0xDB, 0xE0));

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        mLinePaint.setStrokeWidth(dp(1));

        mTimeTextPaint = text(Color.rgb(0x66, 0x66, 0x66), sp(12), Paint.Align.RIGHT);
        mHeaderTextPaint = text(Color.rgb(0x66, 0x66, 0x66), sp(12), Paint.Align.CENTER);
        mTodayHeaderTextPaint = text(Color.rgb(0x27, 0xAE, 0x60), sp(12), Paint.Align.CENTER);
        mTodayHeaderTextPaint.setFakeBoldText(true);
        mEventTextPaint = text(Color.BLACK, sp(11), Paint.Align.LEFT);
        mNewEventTextPaint = text(Color.WHITE, sp(16), Paint.Align.CENTER);

        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    // ---------------------------------------------------------------------------------------------
    // Listeners and settings

    public void setMonthChangeListener(MonthLoader.MonthChangeListener monthChangeListener) {
        mMonthLoader = new MonthLoader(monthChangeListener);
        invalidate();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener eventLongPressListener) {
        mEventLongPressListener = eventLongPressListener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener emptyViewClickListener) {
        mEmptyViewClickListener = emptyViewClickListener;
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener emptyViewLongPressListener) {
        mEmptyViewLongPressListener = emptyViewLongPressListener;
    }

    public void setAddEventClickListener(AddEventClickListener addEventClickListener) {
        mAddEventClickListener = addEventClickListener;
    }

    /**
     * While false, a tap on an empty spot selects no new event, and a selected one is dropped.
     */
    public void setAvailableForBookings(boolean availableForBookings) {
        mAvailableForBookings = availableForBookings;
        if (!availableForBookings) {
            mNewEvent = null;
        }
        invalidate();
    }

    /**
     * Days before the day of minDate are not shown; the first visible day moves forward if needed.
     */
    public void setMinDate(Calendar minDate) {
        mMinDate = minDate == null ? null : WeekViewUtil.startOfDay((Calendar) minDate.clone());
        setFirstVisibleDay(mFirstVisibleDay);
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        mNumberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    /**
     * Shows the day of date as the first visible day (or the minimum date, if date is before it).
     */
    public void goToDate(Calendar date) {
        setFirstVisibleDay(date);
    }

    /**
     * Redraws with the events the month change listener hands out now.
     */
    public void notifyDatasetChanged() {
        invalidate();
    }

    /**
     * Scrolls the hour rows so that the given hour is at the top.
     */
    public void goToHour(double hour) {
        mOffsetY = (float) (hour * mHourHeight);
        clampOffset();
        invalidate();
    }

    /**
     * The slot the user selected by tapping an empty spot, or null.
     */
    public WeekViewEvent getmNewEvent() {
        return mNewEvent;
    }

    /**
     * True when an event the month change listener hands out shares time with the given one.
     */
    public boolean containsEvent(WeekViewEvent event) {
        if (mMonthLoader == null) {
            return false;
        }
        for (WeekViewEvent other : mMonthLoader.load(event.getStartTime(), event.getEndTime())) {
            if (other != event && other.overlaps(event)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Days, slots and rectangles

    private void setFirstVisibleDay(Calendar date) {
        Calendar day = WeekViewUtil.startOfDay((Calendar) date.clone());
        if (mMinDate != null && day.before(mMinDate)) {
            day = (Calendar) mMinDate.clone();
        }
        if (day.getTimeInMillis() == mFirstVisibleDay.getTimeInMillis()) {
            return;
        }
        Calendar old = mFirstVisibleDay;
        mFirstVisibleDay = day;
        invalidate();
        if (mScrollListener != null) {
            mScrollListener.onFirstVisibleDayChanged((Calendar) day.clone(), (Calendar) old.clone());
        }
    }

    /** Midnight of the visible day with the given index (0 is the leftmost). */
    private Calendar day(int index) {
        Calendar day = (Calendar) mFirstVisibleDay.clone();
        day.add(Calendar.DATE, index);
        return day;
    }

    private float dayWidth() {
        return (getWidth() - mTimeColumnWidth) / mNumberOfVisibleDays;
    }

    private List<WeekViewEvent> visibleEvents() {
        if (mMonthLoader == null) {
            return new ArrayList<>();
        }
        return mMonthLoader.load(mFirstVisibleDay, day(mNumberOfVisibleDays));
    }

    /** Minutes since the start of the day, of a moment within that day. */
    private static int minuteOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Where the part of the event on the visible day with the given index is drawn, or null when the
     * event does not touch that day.
     */
    private RectF eventRect(WeekViewEvent event, int dayIndex) {
        long dayStart = day(dayIndex).getTimeInMillis();
        long dayEnd = day(dayIndex + 1).getTimeInMillis();
        long start = Math.max(event.getStartTime().getTimeInMillis(), dayStart);
        long end = Math.min(event.getEndTime().getTimeInMillis(), dayEnd);
        if (start >= end) {
            return null;
        }
        int startMinute = minuteOfDay(start);
        int endMinute = end >= dayEnd ? 24 * 60 : minuteOfDay(end);
        float dayWidth = dayWidth();
        float left = mTimeColumnWidth + dayIndex * dayWidth + 1;
        float top = mHeaderHeight + startMinute * mHourHeight / 60 - mOffsetY;
        float bottom = mHeaderHeight + endMinute * mHourHeight / 60 - mOffsetY;
        return new RectF(left, top, left + dayWidth - 2, bottom);
    }

    private RectF hitRect(WeekViewEvent event, float x, float y) {
        for (int i = 0; i < mNumberOfVisibleDays; i++) {
            RectF rect = eventRect(event, i);
            if (rect != null && rect.contains(x, y)) {
                return rect;
            }
        }
        return null;
    }

    /** Start of the slot under the point; the point must lie in the hour rows. */
    private Calendar slotAt(float x, float y) {
        int dayIndex = Math.min(mNumberOfVisibleDays - 1, Math.max(0, (int) ((x - mTimeColumnWidth) / dayWidth())));
        int minute = (int) ((y - mHeaderHeight + mOffsetY) * 60 / mHourHeight);
        minute = Math.min(24 * 60 - 1, Math.max(0, minute));
        minute -= minute % NEW_EVENT_MINUTES;
        Calendar slot = day(dayIndex);
        slot.set(Calendar.HOUR_OF_DAY, minute / 60);
        slot.set(Calendar.MINUTE, minute % 60);
        return slot;
    }

    private boolean inHourRows(float x, float y) {
        return getWidth() > mTimeColumnWidth && x >= mTimeColumnWidth && y >= mHeaderHeight;
    }

    private void clampOffset() {
        float max = 24 * mHourHeight;
        if (getHeight() > 0) {
            max = Math.max(0, max - (getHeight() - mHeaderHeight));
        }
        mOffsetY = Math.max(0, Math.min(max, mOffsetY));
    }

    // ---------------------------------------------------------------------------------------------
    // Touch

    private void onTap(float x, float y) {
        if (!inHourRows(x, y)) {
            return;
        }
        if (mNewEvent != null && hitRect(mNewEvent, x, y) != null) {
            if (mAddEventClickListener != null) {
                mAddEventClickListener.onAddEventClicked(mNewEvent);
            }
            return;
        }
        List<WeekViewEvent> events = visibleEvents();
        // Later events are drawn on top, so they are hit first.
        for (int i = events.size() - 1; i >= 0; i--) {
            RectF rect = hitRect(events.get(i), x, y);
            if (rect != null) {
                if (mEventClickListener != null) {
                    mEventClickListener.onEventClick(events.get(i), rect);
                }
                return;
            }
        }
        Calendar slot = slotAt(x, y);
        if (mEmptyViewClickListener != null) {
            mEmptyViewClickListener.onEmptyViewClicked((Calendar) slot.clone());
        }
        if (mAvailableForBookings) {
            Calendar end = (Calendar) slot.clone();
            end.add(Calendar.MINUTE, NEW_EVENT_MINUTES);
            mNewEvent = new WeekViewEvent(null, "", slot, end, "");
            invalidate();
        }
    }

    private void onLongPress(float x, float y) {
        if (!inHourRows(x, y)) {
            return;
        }
        List<WeekViewEvent> events = visibleEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            RectF rect = hitRect(events.get(i), x, y);
            if (rect != null) {
                if (mEventLongPressListener != null) {
                    mEventLongPressListener.onEventLongPress(events.get(i), rect);
                }
                return;
            }
        }
        if (mEmptyViewLongPressListener != null) {
            mEmptyViewLongPressListener.onEmptyViewLongPress(slotAt(x, y));
        }
    }

    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mScrollDirection = SCROLL_NONE;
            mHorizontalDrag = 0;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScrollDirection == SCROLL_NONE) {
                mScrollDirection = Math.abs(distanceX) > Math.abs(distanceY) ? SCROLL_HORIZONTAL : SCROLL_VERTICAL;
            }
            if (mScrollDirection == SCROLL_VERTICAL) {
                mOffsetY += distanceY;
                clampOffset();
                invalidate();
            } else if (dayWidth() > 0) {
                // Dragging to the left shows later days.
                mHorizontalDrag += distanceX;
                int days = (int) (mHorizontalDrag / dayWidth());
                if (days != 0) {
                    mHorizontalDrag -= days * dayWidth();
                    setFirstVisibleDay(day(days));
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            WeekView.this.onLongPress(e.getX(), e.getY());
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    // ---------------------------------------------------------------------------------------------
    // Drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clampOffset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float dayWidth = dayWidth();

        canvas.drawRect(0, mHeaderHeight, width, height, mGridPaint);

        // Hour rows with their labels in the time column.
        canvas.save();
        canvas.clipRect(0, mHeaderHeight, width, height);
        for (int hour = 0; hour < 24; hour++) {
            float y = mHeaderHeight + hour * mHourHeight - mOffsetY;
            if (y + mHourHeight < mHeaderHeight || y > height) {
                continue;
            }
            canvas.drawLine(mTimeColumnWidth, y, width, y, mLinePaint);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour),
                    mTimeColumnWidth - mPadding, y + mTimeTextPaint.getTextSize(), mTimeTextPaint);
        }
        for (int i = 0; i <= mNumberOfVisibleDays; i++) {
            float x = mTimeColumnWidth + i * dayWidth;
            canvas.drawLine(x, mHeaderHeight, x, height, mLinePaint);
        }

        // Events, then the selected slot on top.
        for (WeekViewEvent event : visibleEvents()) {
            for (int i = 0; i < mNumberOfVisibleDays; i++) {
                RectF rect = eventRect(event, i);
                if (rect != null) {
                    drawEvent(canvas, event, rect);
                }
            }
        }
        if (mNewEvent != null) {
            for (int i = 0; i < mNumberOfVisibleDays; i++) {
                RectF rect = eventRect(mNewEvent, i);
                if (rect != null) {
                    canvas.drawRect(rect, mNewEventPaint);
                    canvas.drawText("+", rect.centerX(), rect.centerY() + mNewEventTextPaint.getTextSize() / 3, mNewEventTextPaint);
                }
            }
        }
        canvas.restore();

        // Header with one label per day.
        canvas.drawRect(0, 0, width, mHeaderHeight, mHeaderPaint);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < mNumberOfVisibleDays; i++) {
            Calendar day = day(i);
            Paint paint = WeekViewUtil.isSameDay(day, today) ? mTodayHeaderTextPaint : mHeaderTextPaint;
            canvas.drawText(mHeaderFormat.format(day.getTime()), mTimeColumnWidth + i * dayWidth + dayWidth / 2,
                    mHeaderHeight / 2 + paint.getTextSize() / 3, paint);
        }
        canvas.drawLine(0, mHeaderHeight, width, mHeaderHeight, mLinePaint);
    }

    private void drawEvent(Canvas canvas, WeekViewEvent event, RectF rect) {
        canvas.drawRect(rect, mEventPaint);
        canvas.save();
        canvas.clipRect(rect);
        float lineHeight = mEventTextPaint.getTextSize() * 1.2f;
        float y = rect.top + mPadding + mEventTextPaint.getTextSize();
        if (event.getName() != null && !event.getName().isEmpty()) {
            canvas.drawText(event.getName(), rect.left + mPadding, y, mEventTextPaint);
            y += lineHeight;
        }
        if (event.getUserName() != null && !event.getUserName().isEmpty()) {
            canvas.drawText(event.getUserName(), rect.left + mPadding, y, mEventTextPaint);
        }
        canvas.restore();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static Paint fill(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    private static Paint text(int color, float size, Paint.Align align) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(align);
        return paint;
    }
}
