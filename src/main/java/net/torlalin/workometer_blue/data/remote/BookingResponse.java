package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.Booking;

/**
 * Holds the bookings of one workplace; getBookings returns null when the JSON has no "bookings".
 */
public class BookingResponse<T> {

    private List<Booking> bookings;

    public BookingResponse() {

    }

    public List<Booking> getBookings() {
        return bookings;
    }
}
