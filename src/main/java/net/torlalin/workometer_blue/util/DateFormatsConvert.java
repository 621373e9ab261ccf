/*
 * Converts between Date values and text in many display and back-end formats, with one formatter
 * and parser pair per pattern. Each method looks up its pattern in the app's string resources
 * through the given Context and builds a new SimpleDateFormat with the current default locale. The
 * pattern can therefore vary by resource configuration, and any month or day names follow the
 * device locale. Parsing methods do not throw when text fails to parse: they print the stack
 * trace, pass a localized error text to CustomToast.makeText and return the time of the call
 * instead. formatHour alone uses a fixed pattern on a threetenbp OffsetDateTime and needs no
 * Context.
 */
package net.torlalin.workometer_blue.util;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.torlalin.workometer_blue.R;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateFormatsConvert {

    /**
     * A new formatter on every call means no SimpleDateFormat instance is shared between threads.
     * The Date is rendered in the default time zone, which SimpleDateFormat uses unless it is
     * given another zone.
     */
    public static String backEndFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.back_end_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Returns the parsed instant. If parsing fails, including for null text, the exception is
     * caught and the result is the time at which the Calendar below was created.
     */
    public static Date stringToBackEndFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.back_end_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        // Created before parsing so that it holds the current time, which becomes the result when
        // parse throws.
        Calendar myCal = Calendar.getInstance();

        // SimpleDateFormat is lenient by default, so an out-of-range field such as a 32nd day
        // rolls over into the next month instead of failing. Any text after the part that matches
        // the pattern is ignored.
        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast text is read from resources, so it needs the same Context that supplied
            // the pattern.
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        // getTime returns a new Date object, so the caller owns it.
        return myCal.getTime();
    }

    /**
     * Uses the back-end pattern resource whose name mentions a time zone. Any zone field that
     * pattern contains is written for the device's default time zone.
     */
    public static String fullFormatToBackendFormat(Context context, Date date) {
        String language = context.getResources().getString(R.string.back_end_format_wit_time_zone);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * If the text holds a zone or offset that the pattern parses, that zone decides the instant;
     * otherwise the default time zone does.
     */
    public static Date stringToBackEndFormatWithTimeZone(Context context, String sDate) {
        String language = context.getResources().getString(R.string.back_end_format_wit_time_zone);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * The pattern comes from the full_format resource. As with every format method here, a null
     * Date is not caught and throws.
     */
    public static String fullFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.full_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * A round trip through this pair drops any precision finer than the pattern's smallest field.
     * Fields the pattern omits fall back to the epoch defaults.
     */
    public static Date stringToFullFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.full_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Any text fields in the day_format pattern are rendered with default-locale names, so the
     * output changes with the device language.
     */
    public static String dayFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.day_format);
        Locale currentLocale = Locale.getDefault();

        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * The locale is read from Locale.getDefault at each call. A locale change between formatting
     * and parsing can make name fields fail to parse, and the result then falls back to the
     * current time.
     */
    public static Date stringToDatFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.day_format);
        Locale currentLocale = Locale.getDefault();

        currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, Locale.getDefault());

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Formats with the create_booking_format pattern. The output depends on the default locale and
     * time zone at the moment of the call.
     */
    public static String createBookingFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.create_booking_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * A failed parse yields the call time, so the caller cannot tell a bad string from one that
     * parsed to now.
     */
    public static Date stringToCreateBookingFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.create_booking_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * If the time_format pattern has no date fields, the date part of the Date is simply not
     * shown.
     */
    public static String timeFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.time_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Fields missing from time_format keep their epoch defaults, so a time-only parse lands on the
     * epoch day rather than today.
     */
    public static Date stringToTimeFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.time_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * year_format is read again on each call, so a configuration change that swaps string
     * resources applies from the next call.
     */
    public static String yearFormatToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.year_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Parses year_format text. Any month, day or time fields absent from the pattern take their
     * defaults, as in every parser here.
     */
    public static Date stringToYearFormat(Context context, String sDate) {
        String language = context.getResources().getString(R.string.year_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Pairs with stringToDateNoYearFormatS. Whatever fields this pattern leaves out cannot be
     * restored by parsing its output.
     */
    public static String dateNoYearFormatSToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_no_year_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * If the pattern has no year field, the parsed Date falls in the epoch year rather than the
     * current one.
     */
    public static Date stringToDateNoYearFormatS(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_no_year_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Reads date_no_year_format_d. The S and D method pairs have the same code and differ only in
     * which resource they read.
     */
    public static String dateNoYearFormatDToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_no_year_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * A string written with the S pattern may not match this D pattern, in which case the call
     * time is returned.
     */
    public static Date stringToDateNoYearFormatD(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_no_year_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Formats with date_format_d. The formatter takes its time zone from the device default at
     * this moment.
     */
    public static String dateFormatDToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * ParseException and any other Exception thrown while parsing are handled by the same catch.
     */
    public static Date stringToDateFormatD(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * The S counterpart of dateFormatDToString, reading date_format_s instead.
     */
    public static String dateFormatSToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Parses with the lenient default parser, so a value that rolls over is accepted without any
     * error.
     */
    public static Date stringToDateFormatS(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Writes date and time in the date_time_format_s pattern, in the default time zone.
     */
    public static String dateTimeFormatSToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_time_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * The start of the text must match the pattern, while anything after the match is ignored.
     */
    public static Date stringToDateTimeFormatS(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_time_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * The date-and-time D variant, reading date_time_format_d.
     */
    public static String dateTimeFormatDToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_time_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Null or unparsable input returns the time of the call.
     */
    public static Date stringToDateTimeFormatD(Context context, String sDate) {
        String language = context.getResources().getString(R.string.date_time_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Formats with day_date_format_d. Its parser is stringToDayDateFormatD, further down after the
     * long variant.
     */
    public static String dayDateFormatDToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.day_date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * The long form of the day-date D pattern, read from long_day_date_format_d.
     */
    public static String longDayDateFormatDToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.long_day_date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * Any day or month names in the text must match the default locale for the parse to succeed.
     */
    public static Date stringToLongDayDateFormatD(Context context, String sDate) {
        String language = context.getResources().getString(R.string.long_day_date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Parses output of dayDateFormatDToString, with the same fallback to the call time on failure.
     */
    public static Date stringToDayDateFormatD(Context context, String sDate) {
        String language = context.getResources().getString(R.string.day_date_format_d);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * A fresh formatter on each call costs a resource lookup and a new object, in exchange for
     * never sharing the mutable state of a SimpleDateFormat.
     */
    public static String dayDateFormatSToString(Context context, Date date) {
        String language = context.getResources().getString(R.string.day_date_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

    /**
     * The returned Date comes from a Calendar set to the parsed instant, so no zone information
     * from the formatter travels with it.
     */
    public static Date stringToDayDateFormatS(Context context, String sDate) {
        String language = context.getResources().getString(R.string.day_date_format_s);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        Calendar myCal = Calendar.getInstance();

        try {
            Date date = formatter.parse(sDate);
            myCal.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.makeText(context, context.getResources().getString(R.string.error_date_convert), Toast.LENGTH_LONG);
        }

        return myCal.getTime();
    }

    /**
     * Uses a fixed pattern: the hour in 24-hour form followed by the literal ":00", so minutes are
     * never shown and 14:37 becomes "14:00". The local time of the offset is used as it stands,
     * with no zone conversion.
     */
    public static String formatHour(OffsetDateTime offsetDateTime) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:00");
        return offsetDateTime.format(formatter);
    }

    /**
     * Formats with date_time_format, a pattern that has no matching parser in this class.
     */
    public static String dateToFilterFormat(Context context, Date date) {
        String language = context.getResources().getString(R.string.date_time_format);
        Locale currentLocale = Locale.getDefault();
        SimpleDateFormat formatter = new SimpleDateFormat(language, currentLocale);

        return formatter.format(date);
    }

}
