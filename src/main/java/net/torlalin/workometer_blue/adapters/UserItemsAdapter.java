/*
 * Shows WhosAtWorkUser rows with a display name, two description lines and a thumbnail, and lets a
 * WhosAtWorkUserFilter narrow them. It keeps mItems as a copy of the initial list and mFiltered as
 * the displayed rows. getCount, getItem and getView read only mFiltered, and both lists are public
 * so the filter, which is built with this adapter, can reach them. clear and add update
 * ArrayAdapter's list and mFiltered together and leave mItems alone.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.filters.WhosAtWorkUserFilter;
import net.torlalin.workometer_blue.models.WhosAtWorkUser;

public class UserItemsAdapter extends ArrayAdapter<WhosAtWorkUser> implements Filterable {
    private final Context mContext;
    /**
     * The references are final but the list contents are not; mFiltered is mutated by clear and
     * add.
     */
    public final ArrayList<WhosAtWorkUser> mItems;
    public final ArrayList<WhosAtWorkUser> mFiltered;
    private WhosAtWorkUserFilter mFilter;

    public UserItemsAdapter(Context context, int resource, ArrayList<WhosAtWorkUser> items) {
        super(context, resource, items);
        mContext = context;
        // clone gives shallow copies that share the user objects with the caller's list.
        mItems = (ArrayList<WhosAtWorkUser>) items.clone();
        mFiltered = (ArrayList<WhosAtWorkUser>) items.clone();
        mFilter = new WhosAtWorkUserFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        WhosAtWorkUser item = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_user_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.description1 = (TextView) convertView.findViewById(R.id.description1);
            holder.description2 = (TextView) convertView.findViewById(R.id.description2);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.getDisplayName());
        holder.description1.setText(item.getDescription1());
        holder.description2.setText(item.getDescription2());

        // There is no null check before loading, unlike the location and reservation lists, so a
        // null URI goes straight to the image loader.
        String thumbUri = item.getThumbUri();
        AppContext.instance().getImageLoader().load(thumbUri).placeholder(R.drawable.placeholder_thumb).into(holder.thumbnail);

        return convertView;
    }

    /**
     * Returning false makes ListView ask isEnabled for each position instead of assuming every row
     * is enabled; isEnabled itself keeps ArrayAdapter's behaviour.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        mFiltered.clear();
    }

    @Override
    public void add(WhosAtWorkUser object) {
        super.add(object);
        mFiltered.add(object);
    }

    @Override
    public int getCount() {
        // Counting mFiltered is what limits the ListView to the filtered users.
        return mFiltered.size();
    }

    @Override
    public WhosAtWorkUser getItem(int position) {
        return mFiltered.get(position);
    }

    @Override
    public Filter getFilter() {
        // The constructor already creates the filter, so a new one is built only if mFilter has
        // been set to null since.
        if (mFilter == null) {
            mFilter = new WhosAtWorkUserFilter(this);
        }
        return mFilter;
    }

    private static class ViewHolder {
        TextView name, description1, description2;
        ImageView thumbnail;
    }
}
