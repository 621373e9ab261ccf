/*
 * Wraps one LocationR and a list of LocationR in two mutable fields. Both are filled through
 * setters after the no-argument constructor, and each stays null until its own setter is called.
 */
package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.LocationR;

public class LocationResponse<T> {

    private LocationR location;
    private List<LocationR> locations;

    public LocationResponse() {

    }

    public LocationR getLocation() {
        return location;
    }

    public void setLocation(LocationR location) {
        this.location = location;
    }

    public List<LocationR> getLocations() {
        return locations;
    }

    public void setLocations(List<LocationR> locations) {
        this.locations = locations;
    }

}
