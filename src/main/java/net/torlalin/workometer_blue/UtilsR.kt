/*
 * Top-level helpers that turn times, distances and occupancy into display values. Most date
 * helpers parse a backend timestamp with the back_end_format_wit_time_zone pattern through
 * threeten ZonedDateTime, convert it to epoch milliseconds, and reformat it with a
 * SimpleDateFormat in the device locale and zone. formatTimeToBackendFormatTimeZoneString goes the
 * other way. Helpers taking a nullable epoch value fall back to the current time. The string
 * parsers return an empty string for blank input, but a non-blank string that does not match the
 * pattern makes parse throw.
 */
package net.torlalin.workometer_blue

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.text.TextUtils
import android.util.Patterns

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

fun formatTimeToLongDayDateMonthString(date: Long?) : String {
    // A null date formats today.
    val dateLong = if (date != null) {
        Date(date)
    } else {
        Date(ZonedDateTime.now().toInstant().toEpochMilli())
    }
    val format = SimpleDateFormat("EEEE dd MMM yyyy", Locale.getDefault())
    return format.format(dateLong)
}

/**
 * Has no blank check, so an empty or mismatched string throws a DateTimeParseException.
 */
fun formatBackendStringTimeToLong(date: String, context: Context) : Long {
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val instantDate = ZonedDateTime.parse(date, formatter).toInstant().toEpochMilli()
    return instantDate
}

// The given value is in seconds
fun formatTimeToDayDateMonthString(date: Long) : String {
    // Converts seconds to the milliseconds Date expects, so 86400 becomes 86400000, one day after
    // the epoch.
    val dateMillis = date * 1000
    val dateLong = Date(dateMillis)
    val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    return format.format(dateLong)
}

fun formatStringTimeToStartEndString(startTime: String, endTime: String, context: Context) : String {
    // Returns an empty result if either bound is blank. The start is parsed before the end is
    // checked, so a malformed start still throws even when the end is blank.
    if (startTime.isBlank()){
        return ""
    }
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val startInstant = ZonedDateTime.parse(startTime, formatter)
    val startDate = Date(startInstant.toInstant().toEpochMilli())
    val startFormatTime =
        SimpleDateFormat(context.resources.getString(R.string.time_format), Locale.getDefault())


    if (endTime.isBlank()){
        return ""
    }
    val endInstant = ZonedDateTime.parse(endTime, formatter)
    val endDate = Date(endInstant.toInstant().toEpochMilli())
    val endFormatTime =
        SimpleDateFormat(context.resources.getString(R.string.time_format), Locale.getDefault())

    // Both ends use the same time_format pattern and are joined by a spaced dash.
    return startFormatTime.format(startDate) + " - " + endFormatTime.format(endDate)
}

fun formatTimeToString(time: Long?) : String {
    val date = if (time != null) {
        Date(time)
    } else {
        Date(ZonedDateTime.now().toInstant().toEpochMilli())
    }
    val format =
        SimpleDateFormat("HH:mm", Locale.getDefault())
    return format.format(date)
}

fun formatStringTimeToString(time: String?, context: Context) : String {
    if (time == null || time.isBlank()){
        return ""
    }
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val instant = ZonedDateTime.parse(time, formatter)
    val date = Date(instant.toInstant().toEpochMilli())
    val format =
        SimpleDateFormat(context.resources.getString(R.string.time_format), Locale.getDefault())
    return format.format(date)
}

fun formatTimeToBackendFormatTimeZoneString(date: Long?, context: Context) : String {
    val d : Date = Date()
    // A null date formats the current moment, so the result is always a backend-style string.
    val dateLong = if (date == null) {
        Date(d.time)
    } else {
        Date(date)
    }
    val format =
        SimpleDateFormat(
            context.resources.getString(R.string.back_end_format_wit_time_zone),
            Locale.getDefault()
        )
    return format.format(dateLong)
}

fun formatStringTimeToFullDateString(date: String?, context: Context) : String {
    if (date == null || date.isBlank()){
        return ""
    }
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val instant = ZonedDateTime.parse(date, formatter)
    val dateLong = Date(instant.toInstant().toEpochMilli())
    val format =
        SimpleDateFormat(
            context.resources.getString(R.string.full_format),
            Locale.getDefault()
        )
    return format.format(dateLong)
}

fun formatStringTimeToDateString(date: String?, context: Context) : String {
    if (date == null || date.isBlank()){
        return ""
    }
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val instant = ZonedDateTime.parse(date, formatter)
    val dateLong = Date(instant.toInstant().toEpochMilli())
    val format =
        SimpleDateFormat(
            context.resources.getString(R.string.long_day_date_format_d),
            Locale.getDefault()
        )
    return format.format(dateLong)
}

/**
 * Returns the start minus the current device time in milliseconds, so the result is positive for a
 * future start and negative once the start has passed.
 */
fun calculateDurationFromTwoDates(start: String, now: String, context: Context) : Long {
    val formatter = DateTimeFormatter.ofPattern(context.resources.getString(R.string.back_end_format_wit_time_zone))
    val instantStart = ZonedDateTime.parse(start, formatter).toInstant().toEpochMilli()
    val d : Date = Date()
    val instantNow = d.time
    return instantStart - instantNow
}

fun formatDistanceToString(distance: Double) : String {
    // Uses the default locale, so the decimal separator may be a comma. The value is rounded to
    // one decimal, so 3.46 gives "3.5".
    return String.format("%.1f", distance)
}

fun getOccupancyImage( occupancy: Int, context: Context) : Bitmap {
    // Thresholds are checked from the highest down, so each marker covers a band: 90 and above, 65
    // to 89, 40 to 64, 15 to 39, and below 15. For example, 70 picks marker_75_big.
    return if (occupancy >= 90) {
        BitmapFactory.decodeResource(context.resources, R.drawable.marker_busy_big)
    } else if (occupancy >= 65) {
        BitmapFactory.decodeResource(context.resources, R.drawable.marker_75_big)
    } else if (occupancy >= 40) {
        BitmapFactory.decodeResource(context.resources, R.drawable.marker_50_big)
    } else if (occupancy >= 15) {
        BitmapFactory.decodeResource(context.resources, R.drawable.marker_25_big)
    } else {
        BitmapFactory.decodeResource(context.resources, R.drawable.marker_available_big)
    }
}

/**
 * The material date picker answers midnight UTC of the picked day; this is that day at local
 * midnight.
 */
fun utcDayToLocalMidnight(utcMillis: Long): Long {
    // The fields are read in UTC because, in zones behind UTC, the picker's instant falls on the
    // previous local date. For example, midnight UTC is still the evening before at UTC-5.
    val utcDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    utcDay.timeInMillis = utcMillis
    val pickedDay = Calendar.getInstance()
    // Clearing zeroes the hour, minute, second and millisecond, which set would otherwise keep
    // from the current time.
    pickedDay.clear()
    pickedDay.set(utcDay.get(Calendar.YEAR), utcDay.get(Calendar.MONTH), utcDay.get(Calendar.DAY_OF_MONTH))
    return pickedDay.timeInMillis
}

fun getMinutesToNextTimeslot(currentMinute: Int): Int {
    // For an interval of 15, minute 7 leaves 7 and gives 8 minutes to the next slot, while minute
    // 30 leaves 0 and gives a full 15.
    val currentMinute = currentMinute.rem(Constants.TIME_INTERVAL)
    if (currentMinute < Constants.TIME_INTERVAL) {
        return Constants.TIME_INTERVAL - currentMinute
    } else {
        return Constants.TIME_INTERVAL + (Constants.TIME_INTERVAL - currentMinute)
    }
}

/**
 * Extension function to convert Location object to text
 */
fun Location?.toText(): String {
    return if (this != null) {
        "($latitude, $longitude)"
    } else {
        "Unknown location"
    }
}

fun String.isEmailValid(): Boolean {
        // The emptiness check runs first, so an empty string is rejected before the platform email
        // pattern is applied.
        return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
    }
