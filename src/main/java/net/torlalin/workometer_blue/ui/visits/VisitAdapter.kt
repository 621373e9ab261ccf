/*
 * A RecyclerView adapter that shows a list of visits, inflating one item layout per row.
 * ListAdapter compares each submitted list with VisitsDiffCallback so only changed rows are
 * rebound. onBindViewHolder passes each row's visit and the one shared click listener into that
 * row's binding.
 */
package net.torlalin.workometer_blue.ui.visits

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.databinding.VisitItemBinding

class VisitAdapter(val clickListener: VisitClickListener) :
    ListAdapter<Visit, VisitAdapter.ViewHolder>(VisitsDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder.from(parent)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener)
    }

    class ViewHolder(val binding: VisitItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Visit, clickListener: VisitClickListener) {
            binding.visit = item
            binding.clickListener = clickListener
            // The title is set in code rather than through the layout, and falls back to "No
            // Title" for a null or blank title.
            binding.visitTitleTv.text = if(!item.title.isNullOrBlank()) item.title else "No Title"
            // The bindings are applied now instead of on the next frame, so the row shows its
            // visit before it is measured.
            binding.executePendingBindings()
        }

        companion object {

            fun from(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = VisitItemBinding.inflate(inflater, parent, false)
                return ViewHolder(binding)
            }

        }

    }



}
