package net.torlalin.workometer_blue.adapters

import net.torlalin.workometer_blue.data.entity.LocationR

/**
 * ClickListener for the location RecyclerView rows. Passes in the clicked location.
 */
class LocationClickListener(val clickListener: (location: LocationR) -> Unit) {

    /**
     * The row binding calls this with the location of the clicked row.
     */
    fun onClick(location: LocationR) = clickListener(location)

}
