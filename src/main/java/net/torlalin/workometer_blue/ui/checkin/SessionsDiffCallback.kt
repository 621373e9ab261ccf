package net.torlalin.workometer_blue.ui.checkin

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffCallback for the RecyclerView. These methods are checked everytime the adapter submits a list
 * and notify the Observer of data changes.
 */
class SessionsDiffCallback : DiffUtil.ItemCallback<SessionDataItem>() {

    /**
     * Returns true if both items have the same id.
     */
    override fun areItemsTheSame(oldItem: SessionDataItem, newItem: SessionDataItem): Boolean {
        // Matching ids let DiffUtil treat a row as updated or moved rather than removed and
        // inserted.
        return oldItem.id == newItem.id
    }

    /**
     * Returns true if both items are equal.
     */
    override fun areContentsTheSame(oldItem: SessionDataItem, newItem: SessionDataItem): Boolean {
        // Data class equality compares the wrapped session, and Header equals only itself.
        return oldItem == newItem
    }
}
