package net.torlalin.workometer_blue.ui.visits

import androidx.recyclerview.widget.DiffUtil
import net.torlalin.workometer_blue.data.entity.Visit

/**
 * DiffCallback for the visit list: a visit with the same id is the same row, and data class
 * equality decides whether the row must be bound again.
 */
class VisitsDiffCallback : DiffUtil.ItemCallback<Visit>() {

    override fun areItemsTheSame(oldItem: Visit, newItem: Visit): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Visit, newItem: Visit): Boolean {
        return oldItem == newItem
    }
}
