/*
 * Keeps the navigation drawer entries in one static list shared by every instance and draws each
 * as an icon and a title. Entries are appended by the static add, removed by reset, and looked up
 * by position or by fragment class name. The constructor hands that same list to ArrayAdapter, so
 * every adapter sees its contents. Changes made through the static methods do not call
 * notifyDataSetChanged. itemsset records whether add has run since the last reset.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.NavigationDrawerItem;

public class NavigationDrawerItems extends ArrayAdapter<NavigationDrawerItem> {
    private final Context mContext;
    private final int mResource;
    /**
     * Static, so the list outlives any single adapter and is shared across all of them.
     */
    private static ArrayList<NavigationDrawerItem> items = new ArrayList<>();
    public static boolean itemsset = false;

    public NavigationDrawerItems(Context context, int resource) {
        super(context, resource, items);
        mContext = context;
        mResource = resource;
    }

    /**
     * Empties the shared list in place, so every existing adapter backed by it has no rows once it
     * redraws.
     */
    public static void reset(Context context) {
        items.clear();
        itemsset = false;
    }

    public static void add(String title, Class fragmentClass, Integer resource) {
        NavigationDrawerItem menuItem = new NavigationDrawerItem();
        menuItem.title = title;
        menuItem.fragmentClass = fragmentClass;
        menuItem.resource = resource;
        items.add(menuItem);
        itemsset = true;
    }

    public static ArrayList<NavigationDrawerItem> getItems() {
        return items;
    }

    /**
     * Only an empty list yields null; an out-of-range position on a non-empty list throws
     * IndexOutOfBoundsException.
     */
    public static NavigationDrawerItem getItemByPosition(int position) {
        if (!items.isEmpty()) {
            return items.get(position);
        }

        return null;
    }

    /**
     * Matches on fully qualified class names and returns the first matching index. With no match
     * or an empty list it returns 0, so an unknown target falls back to the first entry. Every
     * entry needs a non-null fragmentClass.
     */
    public static int getPositionByClassName(String navigateTo) {
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).fragmentClass.getName().equals(navigateTo)) {
                    return i;
                }
            }
        }

        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout rowView;
        NavigationDrawerItem item = getItem(position);

        // The layout is inflated into a fresh LinearLayout, so every row root is a LinearLayout;
        // the cast on reused views depends on that. The layout must contain R.id.icon and
        // R.id.text1.
        if (convertView == null) {
            rowView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(mResource, rowView, true);
        } else {
            rowView = (LinearLayout) convertView;
        }

        ImageView icon = rowView.findViewById(R.id.icon);
        // item.resource is an Integer that is unboxed here, so a null icon resource throws.
        icon.setImageResource(item.resource);
        TextView text = rowView.findViewById(R.id.text1);
        text.setText(item.title);

        return rowView;
    }
}
