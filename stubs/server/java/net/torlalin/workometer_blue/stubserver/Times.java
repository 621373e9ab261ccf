/*
 * Stand-in for the app's backend server (the real one can't be had): part of a small working
 * replacement, used by tests and local runs only. Not the product's server code.
 */
package net.torlalin.workometer_blue.stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Times as the app reads and writes them. The server keeps instants and answers in the JVM's
 * zone, in two written forms:
 * <ul>
 * <li>{@link #ts}: "2024-05-01T09:00:00.000+0200". The session parser's SimpleDateFormat
 * "...SSSZZZ" reads only this offset form on the JDK; it is also what a
 * back_end_format_wit_time_zone of "yyyy-MM-dd'T'HH:mm:ss.SSSZ" reads.</li>
 * <li>{@link #iso}: "2024-05-01T09:00:00.000+02:00", for the booking "start"/"end" that the
 * timeline parses with DateTimeFormatter "...SSSZZZZZ".</li>
 * </ul>
 * Incoming times are read leniently (see {@link #parse}).
 */
final class Times {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern DATE_TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d{1,9}))?)?)?"
                    + "\\s*(Z|UTC|[+-]\\d{2}(?::?\\d{2})?)?");
    private static final Pattern DAY_FIRST = Pattern.compile(
            "(\\d{1,2})-(\\d{1,2})-(\\d{4})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");
    private static final Pattern RELATIVE = Pattern.compile("(now|today)((?:[+-]\\d+[mhd])*)");
    private static final Pattern STEP = Pattern.compile("([+-])(\\d+)([mhd])");

    private Times() {
    }

    static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    static String ts(Instant instant) {
        return instant == null ? null : TS.format(instant.atZone(zone()));
    }

    /** "2024-05-01 09:00" in the JVM's zone, for messages. */
    static String local(Instant instant) {
        return LOCAL.format(instant.atZone(zone()));
    }

    static String iso(Instant instant) {
        return instant == null ? null : ISO.format(instant.atZone(zone()));
    }

    /**
     * Reads "2024-05-01T09:00:00.000+02:00", "...+0200", "...Z", "2024-05-01 09:00",
     * "2024-05-01T09:00:00", "2024-05-01", "01-05-2024 09:00" and epoch seconds or milliseconds.
     * A time without an offset is in the JVM's zone. Returns null for anything else.
     */
    static Instant parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.isEmpty() || s.equals("null")) return null;
        try {
            if (s.matches("-?\\d+")) {
                long n = Long.parseLong(s);
                return Math.abs(n) < 100_000_000_000L ? Instant.ofEpochSecond(n) : Instant.ofEpochMilli(n);
            }
            Matcher m = DATE_TIME.matcher(s);
            if (m.matches()) {
                LocalDate date = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                LocalDateTime local = date.atStartOfDay();
                if (m.group(4) != null) {
                    local = local.withHour(Integer.parseInt(m.group(4))).withMinute(Integer.parseInt(m.group(5)));
                    if (m.group(6) != null) local = local.withSecond(Integer.parseInt(m.group(6)));
                    if (m.group(7) != null) {
                        String nanos = (m.group(7) + "000000000").substring(0, 9);
                        local = local.withNano(Integer.parseInt(nanos));
                    }
                }
                String offset = m.group(8);
                if (offset == null) return local.atZone(zone()).toInstant();
                if (offset.equals("Z") || offset.equals("UTC")) return local.toInstant(ZoneOffset.UTC);
                String digits = offset.substring(1).replace(":", "");
                int hours = Integer.parseInt(digits.substring(0, 2));
                int minutes = digits.length() > 2 ? Integer.parseInt(digits.substring(2)) : 0;
                int sign = offset.charAt(0) == '-' ? -1 : 1;
                return local.toInstant(ZoneOffset.ofHoursMinutes(sign * hours, sign * minutes));
            }
            m = DAY_FIRST.matcher(s);
            if (m.matches()) {
                LocalDateTime local = LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1))).atStartOfDay();
                if (m.group(4) != null) {
                    local = local.withHour(Integer.parseInt(m.group(4))).withMinute(Integer.parseInt(m.group(5)));
                    if (m.group(6) != null) local = local.withSecond(Integer.parseInt(m.group(6)));
                }
                return local.atZone(zone()).toInstant();
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Seed times: "now", "today" (local midnight) with steps such as "+1d+9h" or "-90m", so the
     * seeded sessions, bookings and visits stay around the moment the server starts; anything else
     * goes through {@link #parse}.
     */
    static Instant seed(String text, Instant now) {
        if (text == null) return null;
        Matcher m = RELATIVE.matcher(text.replace(" ", ""));
        if (!m.matches()) return parse(text);
        ZonedDateTime t = m.group(1).equals("now")
                ? now.atZone(zone()).truncatedTo(ChronoUnit.MINUTES)
                : now.atZone(zone()).truncatedTo(ChronoUnit.DAYS);
        Matcher step = STEP.matcher(m.group(2));
        while (step.find()) {
            long n = Long.parseLong(step.group(2)) * (step.group(1).equals("-") ? -1 : 1);
            switch (step.group(3)) {
                case "m": t = t.plusMinutes(n); break;
                case "h": t = t.plusHours(n); break;
                default: t = t.plusDays(n); break;
            }
        }
        return t.toInstant();
    }
}
