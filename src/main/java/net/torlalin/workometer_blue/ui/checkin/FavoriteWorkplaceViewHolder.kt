/*
 * Inflates the list_header layout, fills in its title and returns it wrapped in a TextViewHolder,
 * which the adapter uses for the header position.
 */
package net.torlalin.workometer_blue.ui.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.adapters.TextViewHolder

class FavoriteWorkplaceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun from(parent: ViewGroup): TextViewHolder {
            val layoutFavorite = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_header, parent, false)

            // The title is fixed here when the view is inflated, because the adapter never rebinds
            // header rows.
            layoutFavorite.findViewById<TextView>(R.id.header_title).text = "Favorite workplaces"

            return TextViewHolder(
                layoutFavorite
            )
        }
    }

}
