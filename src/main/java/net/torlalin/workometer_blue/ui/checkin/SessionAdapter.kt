/*
 * Shows workplace sessions in a RecyclerView with one header row in front. Callers pass sessions
 * to addHeaderAndSubmitList, which wraps each one as a SessionItem on a background dispatcher,
 * puts the Header first and submits the result on the main thread. ListAdapter then diffs the old
 * and new lists with SessionsDiffCallback. getItemViewType maps each item kind to a view type
 * constant, and onCreateViewHolder builds the matching holder for it. onBindViewHolder binds only
 * session rows, passing each one the shared click listener.
 */
package net.torlalin.workometer_blue.ui.checkin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR
import net.torlalin.workometer_blue.databinding.SessionItemBinding

/**
 * getItemViewType and onCreateViewHolder both use these two constants, so they must stay in step.
 */
private const val ITEM_VIEW_TYPE_HEADER = 0
private const val ITEM_VIEW_TYPE_ITEM = 1

class SessionAdapter(val clickListener: SessionClickListener) :
    ListAdapter<SessionDataItem, RecyclerView.ViewHolder>(SessionsDiffCallback()) {

    /**
     * Uses the Default dispatcher so mapping the list does not block the main thread.
     */
    private val adapterScope = CoroutineScope(Dispatchers.Default)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The header's text is set when the view is created, so the header is never bound
            // later.
            ITEM_VIEW_TYPE_HEADER -> SessionTextViewHolder.from(parent)
            ITEM_VIEW_TYPE_ITEM -> ViewHolder.from(parent)
            else -> throw ClassCastException("Unknown type $viewType")
        }
    }

    /**
     * Retrieves the item at position and binds it to the [WorkplaceSessionR] through the ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SessionAdapter.ViewHolder -> {
                // This cast holds because getItemViewType returns the item type only for
                // SessionItem, so this holder only gets those positions.
                val sessionItem = getItem(position) as SessionDataItem.SessionItem
                holder.bind(sessionItem.session, clickListener)
            }
        }
    }

    /**
     * Returns the view type matching the kind of SessionDataItem at the given position.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SessionDataItem.Header -> ITEM_VIEW_TYPE_HEADER
            is SessionDataItem.SessionItem -> ITEM_VIEW_TYPE_ITEM
        }
    }

    /**
     * Puts a header item in front of the given list of [WorkplaceSessionR] and submits the result
     * to the adapter on the main thread.
     */
    fun addHeaderAndSubmitList(list: List<WorkplaceSessionR>) {
        adapterScope.launch {
            // For example, two sessions give [Header, SessionItem(a), SessionItem(b)], so every
            // session sits one position after its list index.
            val items = when (list) {
                null -> listOf(SessionDataItem.Header)
                else -> listOf(SessionDataItem.Header) + list.map { SessionDataItem.SessionItem(it) }
            }
            // The list is submitted on the main thread.
            withContext(Dispatchers.Main) {
                submitList(items)
            }
        }
    }

    class ViewHolder(val binding: SessionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the session, its workplace and the click listener to the layout.
         */
        fun bind(item: WorkplaceSessionR, clickListener: SessionClickListener) {
            binding.session = item
            binding.workplace = item.workplace
            binding.clicklistener = clickListener
            binding.sessionTitle.text = binding.root.context.getString(R.string.started_at_format)
            // Applies the binding changes now, so a recycled row does not show the old session for
            // a frame.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // Passes false because RecyclerView attaches the row view itself.
                val binding = SessionItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
