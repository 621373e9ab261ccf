/*
 * Tells ListAdapter how to diff favorite entries: entries match when their ids are equal, and they
 * are redrawn only when equality fails.
 */
package net.torlalin.workometer_blue.ui.checkin

import androidx.recyclerview.widget.DiffUtil

class FavoriteWorkplaceDiffCallback : DiffUtil.ItemCallback<FavoriteDataItem>() {

    override fun areItemsTheSame(oldItem: FavoriteDataItem, newItem: FavoriteDataItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FavoriteDataItem, newItem: FavoriteDataItem): Boolean {
        return oldItem == newItem
    }
}
