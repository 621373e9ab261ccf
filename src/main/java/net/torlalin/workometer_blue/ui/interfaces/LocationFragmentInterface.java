/*
 * Contract for a location list that reloads and filters by categories.
 */
package net.torlalin.workometer_blue.ui.interfaces;

public interface LocationFragmentInterface {
    void refresh();
    void filter(String categories);
    void filter();
}
