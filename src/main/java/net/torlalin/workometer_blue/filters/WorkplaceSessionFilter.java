/*
 * Narrows the history adapter's workplace sessions to those whose workplace first or second
 * description contains the typed text, ignoring case. performFiltering reads the adapter's mItems
 * list, and publishResults clears the adapter and adds back each session from the result.
 */
package net.torlalin.workometer_blue.filters;

import android.widget.Filter;

import java.util.ArrayList;

import net.torlalin.workometer_blue.adapters.HistoryItemsAdapter;
import net.torlalin.workometer_blue.models.WorkplaceSession;

/**
 * A session filter for the HistoryItems view
 */
public class WorkplaceSessionFilter extends Filter {
    private HistoryItemsAdapter historyItemsAdapter;
    private ArrayList<WorkplaceSession> valuesPoi, filteredWorkplaceSessions;

    public WorkplaceSessionFilter(HistoryItemsAdapter historyItemsAdapter) {
        super();
        this.historyItemsAdapter = historyItemsAdapter;
        // Holds the same list object as the adapter's mItems, not a copy, so later changes to that
        // list show up in each filtering run.
        valuesPoi = historyItemsAdapter.mItems;
        filteredWorkplaceSessions = this.historyItemsAdapter.mFiltered;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint is turned into a null pattern, so the check below handles null and
        // empty text the same way.
        String filterPattern = constraint == null ? null : constraint.toString().toLowerCase();

        // With no pattern, the source list itself is returned with its full size as the count.
        if (filterPattern == null || filterPattern.length() == 0) {

            ArrayList<WorkplaceSession> list = new ArrayList<>(valuesPoi);
            results.values = valuesPoi;
            results.count = valuesPoi.size();

        } else {

            ArrayList<WorkplaceSession> filterList1 = new ArrayList<>(valuesPoi);
            ArrayList<WorkplaceSession> preFilteredWorkplaceSessions = new ArrayList<>();
            for (int i = 0, l = filterList1.size(); i < l; i++) {

                WorkplaceSession visit = filterList1.get(i);

                // Only the session's workplace descriptions are checked; for pattern "desk", a
                // session whose description2 is "Hot Desk 4" is kept after lowercasing.
                if ((visit.workplace.description1.toLowerCase().contains(filterPattern)) || (visit.workplace.description2.toLowerCase().contains(filterPattern))) {
                    preFilteredWorkplaceSessions.add(visit);
                }
            }
            results.values = preFilteredWorkplaceSessions;
            results.count = preFilteredWorkplaceSessions.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast relies on performFiltering always storing an ArrayList of sessions in
        // results.values.
        filteredWorkplaceSessions = (ArrayList<WorkplaceSession>) results.values;

        historyItemsAdapter.notifyDataSetChanged();
        historyItemsAdapter.clear();
        for (int i = 0, l = filteredWorkplaceSessions.size(); i < l; i++) {
            historyItemsAdapter.add(filteredWorkplaceSessions.get(i));
            historyItemsAdapter.notifyDataSetInvalidated();
        }

    }
}
