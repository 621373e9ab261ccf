package net.torlalin.workometer_blue.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One booking of a workplace; start and end are the server's timestamps as text.
 */
public class Booking {

    @SerializedName("starts_at")
    private String start;
    @SerializedName("ends_at")
    private String end;

    public Booking() {
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
