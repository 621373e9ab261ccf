/*
 * Narrows the history adapter's user entries to those whose first description, second description
 * or display name contains the typed text, ignoring case. performFiltering builds the result from
 * the list the adapter exposes as mItems, and publishResults replaces the adapter's contents with
 * that result, one add per entry.
 */
package net.torlalin.workometer_blue.filters;

import android.widget.Filter;

import java.util.ArrayList;

import net.torlalin.workometer_blue.adapters.UserItemsAdapter;
import net.torlalin.workometer_blue.models.WhosAtWorkUser;

/**
 * Filters the displayed whos at work entries
 */
public class WhosAtWorkUserFilter extends Filter {
    private UserItemsAdapter userItemsAdapter;
    private ArrayList<WhosAtWorkUser> valuesPoi;
    private ArrayList<WhosAtWorkUser> filteredWhosAtWorkUsers;

    public WhosAtWorkUserFilter(UserItemsAdapter userItemsAdapter) {
        super();
        this.userItemsAdapter = userItemsAdapter;
        // Holds the same list object as the adapter's mItems, so changes made to that list later
        // are seen by every filtering run.
        valuesPoi = userItemsAdapter.mItems;
        filteredWhosAtWorkUsers = this.userItemsAdapter.mFiltered;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty constraint takes the else branch, which returns the source list itself
        // with its full size as the count.
        if (constraint != null && constraint.length() != 0) {
            String filterPattern = constraint.toString().toLowerCase();
            // Scans a copy, so the loop works on the entries present when it starts.
            ArrayList<WhosAtWorkUser> filterList1 = new ArrayList<>(valuesPoi);
            ArrayList<WhosAtWorkUser> preFilteredWhosAtWorkUsers = new ArrayList<>();
            for (int i = 0, l = filterList1.size(); i < l; i++) {
                WhosAtWorkUser whosAtWorkUser = filterList1.get(i);
                // Both sides are lowercased before matching, so the text "an" matches a display
                // name of "Anna" or a description of "Plan B".
                if ((whosAtWorkUser.getDescription1().toLowerCase().contains(filterPattern)) || (whosAtWorkUser.getDescription2().toLowerCase().contains(filterPattern)) || (whosAtWorkUser.getDisplayName().toLowerCase().contains(filterPattern))) {
                    preFilteredWhosAtWorkUsers.add(whosAtWorkUser);
                }
            }
            results.values = preFilteredWhosAtWorkUsers;
            results.count = preFilteredWhosAtWorkUsers.size();
        } else {
            ArrayList<WhosAtWorkUser> list = new ArrayList<>(valuesPoi);
            results.values = valuesPoi;
            results.count = valuesPoi.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The list produced by performFiltering becomes the new content: the adapter is cleared
        // and each kept entry is added back in order.
        filteredWhosAtWorkUsers = (ArrayList<WhosAtWorkUser>) results.values;
        userItemsAdapter.notifyDataSetChanged();
        userItemsAdapter.clear();
        for (int i = 0, l = filteredWhosAtWorkUsers.size(); i < l; i++) {
            userItemsAdapter.add(filteredWhosAtWorkUsers.get(i));
            userItemsAdapter.notifyDataSetInvalidated();
        }
    }
}
