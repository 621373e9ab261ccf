package net.torlalin.workometer_blue.ui.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.adapters.TextViewHolder

/**
 * This class is used to add a Header to the LiveData list of the Sessions.
 */
class SessionTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * Retrieves the resource header_title of the view list_header.xml and assigns it a String.
         */
        fun from(parent: ViewGroup): TextViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToParent is false because RecyclerView attaches the header view itself.
            val view = layoutInflater.inflate(R.layout.list_header, parent, false)
            // The title is fixed at inflation, so onBindViewHolder does nothing for header rows.
            view.findViewById<TextView>(R.id.header_title).text = "Active sessions"
            return TextViewHolder(view)
        }

    }

}
