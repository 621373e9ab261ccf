/*
 * Contract for screens that can reload and show a refreshing indicator.
 */
package net.torlalin.workometer_blue.ui.interfaces;

public interface IBaseRefresh {
    void refresh();
    void setRefreshing(Boolean isRefreshing);
}
