/*
 * Shows favorite workplaces in a RecyclerView as one header row followed by one row per workplace.
 * addHeaderAndSubmitList wraps the workplaces into FavoriteDataItem entries on a background
 * coroutine, puts a header first, and then submits the list on the main thread. ListAdapter then
 * diffs it with FavoriteWorkplaceDiffCallback. getItemViewType maps each entry to a view type, and
 * onCreateViewHolder uses that type to choose the header holder or the row holder.
 * onBindViewHolder binds only workplace rows and gives each one the shared click listener.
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
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.databinding.SessionFavoriteItemBinding

private const val ITEM_VIEW_TYPE_HEADER = 0
private const val ITEM_VIEW_TYPE_ITEM = 1

class FavoriteWorkplaceAdapter(val clickListener: FavoriteWorkplaceClickListener): ListAdapter<FavoriteDataItem, RecyclerView.ViewHolder>(FavoriteWorkplaceDiffCallback()) {
    /**
     * Runs the list building in addHeaderAndSubmitList on a background pool, so mapping a long
     * list does not hold up the UI thread.
     */
    private val adapterScope = CoroutineScope(Dispatchers.Default)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            ITEM_VIEW_TYPE_HEADER -> FavoriteWorkplaceViewHolder.from(parent)
            ITEM_VIEW_TYPE_ITEM -> ViewHolder.from(parent)
            else -> throw ClassCastException("Unknown type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val workplaceItem = getItem(position)
                // This cast cannot fail, because ViewHolder is only created for
                // ITEM_VIEW_TYPE_ITEM, and getItemViewType returns that type only for
                // FavoriteItem.
                workplaceItem as FavoriteDataItem.FavoriteItem

                holder.bind(workplaceItem.workplace, clickListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is FavoriteDataItem.Header -> ITEM_VIEW_TYPE_HEADER
            is FavoriteDataItem.FavoriteItem -> ITEM_VIEW_TYPE_ITEM
        }
    }


    class ViewHolder(val binding: SessionFavoriteItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: WorkplaceR,
            clickListener: FavoriteWorkplaceClickListener
        ) {
            binding.workplace = item
            binding.clicklistener = clickListener
            // Applies the binding at once, so the row shows the new workplace before RecyclerView
            // measures it.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SessionFavoriteItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }


    fun addHeaderAndSubmitList(list: List<WorkplaceR>) {
        adapterScope.launch {
            // Builds the list off the main thread, then submits it on the main thread
            val items = when (list) {
                null -> listOf(FavoriteDataItem.Header)
                else -> listOf(FavoriteDataItem.Header) + list.map {
                    FavoriteDataItem.FavoriteItem(it)
                }
            }

            withContext(Dispatchers.Main) {
                submitList(items)
            }
        }
    }

}
