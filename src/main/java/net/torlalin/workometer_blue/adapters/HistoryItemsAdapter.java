/*
 * Shows WorkplaceSession rows in a ListView and lets a WorkplaceSessionFilter narrow them. It
 * keeps two copies of the initial list: mItems as the unfiltered source and mFiltered as the
 * displayed rows. getCount, getItem and getView read only mFiltered, and both lists are public, so
 * the filter (built with this adapter) can reach them. clear and add change ArrayAdapter's list
 * and mFiltered together but never touch mItems. Each row shows the session's time span, two
 * workplace descriptions and an atmosphere label with its colour.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.filters.WorkplaceSessionFilter;
import net.torlalin.workometer_blue.models.Atmosphere;
import net.torlalin.workometer_blue.models.WorkplaceSession;

public class HistoryItemsAdapter extends ArrayAdapter<WorkplaceSession> implements Filterable {
    private final Context mContext;
    public ArrayList<WorkplaceSession> mItems;
    public ArrayList<WorkplaceSession> mFiltered;
    private WorkplaceSessionFilter mFilter;

    public HistoryItemsAdapter(Context context, int resource, ArrayList<WorkplaceSession> items) {
        super(context, resource, items);
        mContext = context;
        // ArrayList.clone makes shallow copies: the two lists are separate from the caller's list
        // and from each other, but they share the same session objects.
        mItems = (ArrayList<WorkplaceSession>) items.clone();
        mFiltered = (ArrayList<WorkplaceSession>) items.clone();
        mFilter = new WorkplaceSessionFilter(this);
    }

    /**
     * Both the base list and mFiltered are emptied so getCount drops to 0 at once; mItems keeps
     * the constructor's entries.
     */
    public void clear() {
        super.clear();
        mFiltered.clear();
    }

    public void add(WorkplaceSession object) {
        super.add(object);
        mFiltered.add(object);
    }

    /**
     * Counting mFiltered instead of ArrayAdapter's list is what makes the ListView show only the
     * filtered rows.
     */
    public int getCount() {
        return mFiltered.size();
    }

    public WorkplaceSession getItem(int position) {
        return mFiltered.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        WorkplaceSession item = getItem(position);

        // A row view is inflated only when none is offered for reuse, and its child lookups are
        // cached in a ViewHolder tag. Inflating with a null parent means the layout's root layout
        // parameters are not applied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_history_item, null);
            holder.atmosphere_text = convertView.findViewById(R.id.atmosphere_text);
            holder.atmosphere_color = convertView.findViewById(R.id.atmosphere_color);
            holder.row1 = convertView.findViewById(R.id.row1);
            holder.row2 = convertView.findViewById(R.id.row2);
            holder.row3 = convertView.findViewById(R.id.row3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call so a recycled row keeps nothing from its previous
        // session; item.workplace must be non-null here.
        holder.row1.setText(item.getStartEndRowString());
        holder.row2.setText(item.workplace.description1);
        holder.row3.setText(item.workplace.description2);
        holder.atmosphere_text.setText(Atmosphere.getString(mContext, item.atmosphere));
        holder.atmosphere_color.setBackgroundColor(Atmosphere.getColor(mContext, item.atmosphere));

        return convertView;

    }

    public Filter getFilter() {
        // The constructor already creates the filter, so this branch runs only if mFilter has been
        // set to null since.
        if (mFilter == null) {
            mFilter = new WorkplaceSessionFilter(this);
        }
        return mFilter;
    }

    private static class ViewHolder {
        TextView atmosphere_text, row1, row2, row3;
        View atmosphere_color;
    }
}
