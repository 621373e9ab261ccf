package net.torlalin.workometer_blue.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row that only shows text set when it is created, such as a list header; the adapters
 * bind nothing to it afterwards.
 */
class TextViewHolder(view: View) : RecyclerView.ViewHolder(view)
