package net.torlalin.workometer_blue.data.converters;

import androidx.room.TypeConverter;

import org.threeten.bp.Instant;

/**
 * Stores an Instant as epoch milliseconds. A missing Instant is stored as 0.
 */
public class DateConverter {

    @TypeConverter
    public static Instant toInstant(Long value) {
        return value == null || value == 0 ? null : Instant.ofEpochMilli(value);
    }

    @TypeConverter
    public static long fromInstant(Instant instant) {
        return instant == null ? 0 : instant.toEpochMilli();
    }
}
