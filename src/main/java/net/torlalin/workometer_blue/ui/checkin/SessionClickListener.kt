package net.torlalin.workometer_blue.ui.checkin

import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR

/**
 * ClickListener for the Session RecyclerView to attach an onClick Listener.
 * Passes in the clicked item.
 */
class SessionClickListener(val clickListener: (item: WorkplaceSessionR) -> Unit) {

    /**
     * A layout binding calls this with the session of the clicked row.
     */
    fun onClick(session: WorkplaceSessionR) = clickListener(session)

}
