/*
 * Wraps a callback so item layouts can call onClick with their row's visit.
 */
package net.torlalin.workometer_blue.ui.visits

import net.torlalin.workometer_blue.data.entity.Visit

class VisitClickListener(val clickListener: (visit: Visit) -> Unit) {
    fun onClick(visit: Visit) = clickListener(visit)
}
