package net.torlalin.workometer_blue.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.entity.LocationR
import net.torlalin.workometer_blue.databinding.ComponentLocationItemBinding

private const val ITEM_VIEW_TYPE_HEADER = 0
private const val ITEM_VIEW_TYPE_ITEM = 1

/**
 * Shows a header row followed by one row per [LocationR], in list order.
 */
class LocationAdapter(val clickListener: LocationClickListener) :
    ListAdapter<LocationDataItem, RecyclerView.ViewHolder>(LocationDiffCallback()) {

    /**
     * The wrapped list is built off the main thread; only submitList goes back to Main.
     */
    private val adapterScope = CoroutineScope(Dispatchers.Default)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> headerViewHolder(parent)
            ITEM_VIEW_TYPE_ITEM -> ViewHolder.from(parent)
            else -> throw ClassCastException("Unknown type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows need no binding because their title is set when they are inflated.
        when (holder) {
            is ViewHolder -> {
                val locationItem = getItem(position) as LocationDataItem.LocationItem
                holder.bind(locationItem.location, clickListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is LocationDataItem.Header -> ITEM_VIEW_TYPE_HEADER
            is LocationDataItem.LocationItem -> ITEM_VIEW_TYPE_ITEM
        }
    }

    /**
     * Puts a header item in front of the given locations and submits the result to the adapter on
     * the main thread. An empty list still shows the header row.
     */
    fun addHeaderAndSubmitList(list: List<LocationR>) {
        adapterScope.launch {
            val items = listOf(LocationDataItem.Header) + list.map { LocationDataItem.LocationItem(it) }
            withContext(Dispatchers.Main) {
                submitList(items)
            }
        }
    }

    /**
     * Inflates list_header with the title of the nearby-locations list.
     */
    private fun headerViewHolder(parent: ViewGroup): TextViewHolder {
        // attachToParent is false because RecyclerView attaches the header view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_header, parent, false)
        view.findViewById<TextView>(R.id.header_title).setText(R.string.location_list_header)
        return TextViewHolder(view)
    }

    class ViewHolder(val binding: ComponentLocationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds the location and the click listener to the row.
         */
        fun bind(item: LocationR, clickListener: LocationClickListener) {
            binding.location = item
            binding.clicklistener = clickListener
            // Applies the values at once, so a recycled row does not briefly show its previous
            // location.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ComponentLocationItemBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}

/**
 * A row of the [LocationAdapter]: the header or a location.
 */
sealed class LocationDataItem {

    data class LocationItem(val location: LocationR) : LocationDataItem() {
        /**
         * The location id serves as the diff identity.
         */
        override val id: Int = location.id
    }

    object Header : LocationDataItem() {
        /**
         * A fixed id lets DiffUtil match the header across lists.
         */
        override val id: Int = Int.MIN_VALUE
    }

    abstract val id: Int
}

/**
 * Rows with the same id are the same row; equality of the wrapped location decides rebinding.
 */
class LocationDiffCallback : DiffUtil.ItemCallback<LocationDataItem>() {

    override fun areItemsTheSame(oldItem: LocationDataItem, newItem: LocationDataItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocationDataItem, newItem: LocationDataItem): Boolean {
        return oldItem == newItem
    }
}
