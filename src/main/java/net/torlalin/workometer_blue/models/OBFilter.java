package net.torlalin.workometer_blue.models;

import java.io.Serializable;

/**
 * One search filter chosen on the search screen: its text as shown on the chip, and its kind.
 * Serializable, so a list of them travels in a Bundle.
 */
public class OBFilter implements Serializable {

    public enum FilterType {
        SEARCH,
        DATE_TIME,
        CATEGORIES,
        LOCATIONS,
        SEATS
    }

    private final String text;
    private final FilterType filterType;

    public OBFilter(String text, FilterType filterType) {
        this.text = text;
        this.filterType = filterType;
    }

    public String getText() {
        return text;
    }

    public FilterType getFilterType() {
        return filterType;
    }
}
