package net.torlalin.workometer_blue.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Check-in session filled from JSON through Gson names. Times are the server's timestamps as
 * text; now is the server time when the answer was made. Serialized again with Gson it gives the
 * keys the older WorkplaceSession parser reads.
 */
public class WorkplaceSessionR {

    private long id;
    private String start;
    private String finish;
    private String now;
    @SerializedName("is_home_session")
    private boolean isHomeSession;
    @SerializedName("location_geo_lat")
    private Double locationGeoLat;
    @SerializedName("location_geo_lon")
    private Double locationGeoLon;
    private WorkplaceR workplace;

    public WorkplaceSessionR() {
    }

    public long getId() {
        return id;
    }

    public String getStart() {
        return start;
    }

    public String getNow() {
        return now;
    }

    public WorkplaceR getWorkplace() {
        return workplace;
    }
}
