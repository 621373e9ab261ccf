/*
 * Wraps a lambda so that layouts can call onClick with the clicked workplace.
 */
package net.torlalin.workometer_blue.ui.checkin

import net.torlalin.workometer_blue.data.entity.WorkplaceR

class FavoriteWorkplaceClickListener(val clicklistener: (workplace: WorkplaceR) -> Unit) {
    fun onClick(workplace: WorkplaceR) {
        clicklistener(workplace)
    }
}
