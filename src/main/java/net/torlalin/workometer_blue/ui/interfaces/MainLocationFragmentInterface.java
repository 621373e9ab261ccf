/*
 * Contract for a host that shows refresh state and category choices.
 */
package net.torlalin.workometer_blue.ui.interfaces;

import java.util.ArrayList;

public interface MainLocationFragmentInterface {
    void setRefreshing(Boolean refreshing);
    void setCategories(ArrayList<String> titles, ArrayList<String> values);
}
