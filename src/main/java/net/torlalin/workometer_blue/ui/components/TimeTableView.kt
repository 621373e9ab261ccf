/*
 * Draws a four-hour timeline that starts at the current hour, with each booking shown as a red
 * rounded bar over a background inside the inflated reservation view. The init block reads the
 * clock to fix the window and label the hours. onSizeChanged turns the reservation view's width
 * into pixels per minute. setBookings parses bookings into Slot objects and requests a redraw, and
 * onDraw clips each slot to the window and maps its minutes to x positions. Bars get their proper
 * width only after onSizeChanged has set slotWidth.
 */
package net.torlalin.workometer_blue.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.entity.Booking
import net.torlalin.workometer_blue.databinding.TimeTableBinding
import net.torlalin.workometer_blue.util.DateFormatsConvert
import net.torlalin.workometer_blue.util.Util
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class TimeTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * One slot per minute of the four-hour window (4 × 60), so slotWidth ends up as pixels per
     * minute.
     */
    private val numberOfSlots = 240
    private var slotWidth = 0f
    /**
     * Holds 2 dp converted to pixels, used as the corner radius of every bar.
     */
    private var dp = 0f
    private var firstHour: OffsetDateTime? = null
    private var endHour: OffsetDateTime? = null
    private var now: OffsetDateTime? = null
    private var inflater: LayoutInflater
    private var binding: TimeTableBinding? = null
    var slots: MutableList<Slot> = ArrayList()
    var bookings: List<Booking>? = null
        private set

    private fun setNow(now: OffsetDateTime) {
        this.now = now
        // Truncates to the hour, and endHour is four hours later: a time of 09:47 gives a window
        // of 09:00 to 13:00.
        firstHour = now.withMinute(0).withSecond(0).withNano(0)
        endHour = now.plusHours(4).withMinute(0).withSecond(0).withNano(0)
        binding!!.textHour1.text = DateFormatsConvert.formatHour(this.now)
        binding!!.textHour2.text = DateFormatsConvert.formatHour(this.now!!.plusHours(1))
        binding!!.textHour3.text = DateFormatsConvert.formatHour(this.now!!.plusHours(2))
        binding!!.textHour4.text = DateFormatsConvert.formatHour(this.now!!.plusHours(3))
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = TimeTableBinding.inflate(inflater, this, true)
        setNow(OffsetDateTime.now())

        dp = Util.convertDpToPixel(2F, context)
        // A ViewGroup skips onDraw by default, so clearing this flag is what lets the bars be
        // painted.
        setWillNotDraw(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rv: View = binding!!.reservationView
        // For example, a 480 px wide reservation view gives 480 / 240 = 2 px per minute.
        slotWidth = rv.getMeasuredWidth().toFloat() / numberOfSlots
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The background is bounded to the reservation view's rectangle, so bars and background
        // line up.
        val background = resources.getDrawable(R.drawable.background_timetable, null)
        val left: Int = binding!!.reservationView.left
        val top: Int = binding!!.reservationView.top
        val right: Int = binding!!.reservationView.right
        background.setBounds(
            left, top, right, binding!!.reservationView.bottom
        )
        background.draw(canvas)

        if (slots.isNotEmpty()) {
            val paint = Paint()
            paint.setColor(Color.rgb(205,33,39))
            for (slot in slots) {
                // Clip the slot to the displayed hours
                if (!slot.endTime!!.isAfter(firstHour) || !slot.startTime!!.isBefore(endHour)) continue
                // The clipped times are written back into the Slot itself, so later draws see the
                // clipped values.
                if (slot.startTime!!.isBefore(firstHour)) {
                    slot.startTime = firstHour
                }
                if (slot.endTime!!.isAfter(endHour)) {
                    slot.endTime = endHour
                }
                // Whole minutes between the clipped ends, e.g. 10:15 to 11:00 gives 45.
                val duration = slot.startTime!!.until(slot.endTime, ChronoUnit.MINUTES)
                val minutesFromFirstHour = firstHour!!.until(slot.startTime, ChronoUnit.MINUTES).toFloat()
                // This adds a 2 px inset, e.g. a start 30 minutes after firstHour at 2 px per
                // minute gives 62 px from the reservation view's left edge.
                val slotLeft = ((minutesFromFirstHour * slotWidth).toInt() + 2 + binding!!.reservationView.left).toFloat()
                // Continuing the example, 45 minutes × 2 px + 62 = 152, and the 5 px inset makes
                // the right edge 147.
                val slotRight = (duration * slotWidth + slotLeft).toInt() - 5
                // Bars sit 4 px inside the top and bottom of the reservation view.
                val slotTop = binding!!.reservationView.top + 4
                val slotBottom = binding!!.reservationView.bottom - 4

                val rect = RectF(slotLeft, slotTop.toFloat(), slotRight.toFloat(), slotBottom.toFloat())
                canvas.drawRoundRect(rect, dp, dp, paint)
            }
        }
    }

    fun setBookings(bookings: List<Booking>) {
        // Parsing throws DateTimeParseException if a start or end string does not match this
        // pattern, which needs milliseconds and an offset.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        this.bookings = bookings
        // The slots are replaced by the given bookings, so an empty list clears them.
        slots.clear()
        if (bookings.isNotEmpty()) {
            for (booking in bookings) {
                val s = Slot(OffsetDateTime.parse(booking.start, formatter), OffsetDateTime.parse(booking.end, formatter))
                slots.add(s)
            }
        }
        // Schedules onDraw so that the new slots appear.
        invalidate()
    }

    /**
     * The times are nullable, but onDraw asserts that both are non-null.
     */
    inner class Slot(var startTime: OffsetDateTime?, var endTime: OffsetDateTime?) {
        var left = 0f
        var width = 0f
        var top = 0f
        var bottom = 0f
    }
}
