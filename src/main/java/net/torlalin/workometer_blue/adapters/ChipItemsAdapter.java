/*
 * Shows OBFilter entries as toggleable chips in a RecyclerView and keeps the list of chips the
 * user has switched on. Each bind sets a chip's text, activated state and text style from whether
 * its filter is in selectedItems. It then installs a click listener that flips that state and adds
 * or removes the filter. getSelectedItems returns the live list, not a copy, so later taps keep
 * changing what a caller already holds.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.OBFilter;

public class ChipItemsAdapter extends RecyclerView.Adapter<ChipItemsAdapter.ViewHolder> {
    private ArrayList<OBFilter> OBFilters;
    /**
     * Holds the toggled-on filters in tap order; contains and remove test membership through
     * OBFilter's equality.
     */
    private ArrayList<OBFilter> selectedItems = new ArrayList<>();
    private Context context;

    public ChipItemsAdapter(Context context, ArrayList<OBFilter> OBFilters) {
        this.OBFilters = OBFilters;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.chip_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.filterChip.setText(OBFilters.get(position).getText());
        // The state is read from selectedItems on every bind instead of being left on the view, so
        // a recycled chip does not carry the activated look of the row it showed before.
        boolean selected = selectedItems.contains(OBFilters.get(position));
        holder.filterChip.setActivated(selected);
        holder.filterChip.setTextAppearance(context, selected
                ? R.style.chip_text_white_bold_element : R.style.chip_text_light_grey_element);
        // The listener captures the position at bind time, and the view's activated flag picks the
        // direction. Tapping an inactive chip at position 2 activates it, makes its text white
        // bold and appends OBFilters.get(2). A second tap reverses all three.
        holder.filterChip.setOnClickListener(view -> {
            if (view.isActivated()) {
                view.setActivated(false);
                holder.filterChip.setTextAppearance(context, R.style.chip_text_light_grey_element);
                selectedItems.remove(OBFilters.get(position));
            } else {
                view.setActivated(true);
                holder.filterChip.setTextAppearance(context, R.style.chip_text_white_bold_element);
                selectedItems.add(OBFilters.get(position));
            }

        });
    }

    @Override
    public int getItemCount() {
        return OBFilters.size();
    }

    public ArrayList<OBFilter> getSelectedItems() {
        return selectedItems;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView filterChip;

        public ViewHolder(View itemView) {
            super(itemView);

            filterChip = (TextView) itemView.findViewById(R.id.chip_item);
            filterChip.setTypeface( null , Typeface.NORMAL);
        }
    }
}
