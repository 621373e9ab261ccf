package net.torlalin.workometer_blue.data.remote;

import java.util.List;

import net.torlalin.workometer_blue.data.entity.Visit;

/**
 * Holds a list of visits; getVisits returns null when the JSON has no "visits".
 */
public class VisitResponse<T> {

    private List<Visit> visits;

    public VisitResponse() {

    }

    public List<Visit> getVisits() {
        return visits;
    }
}
