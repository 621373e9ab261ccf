/*
 * Shows OBFilter texts as plain rows in a RecyclerView and passes taps to one optional
 * ItemClickListener. Each ViewHolder registers itself as its row's click handler when it is
 * created. onClick hands the tapped view and the holder's current adapter position to whatever
 * listener setClickListener stored. Binding only sets the text, so a recycled holder carries no
 * other per-row state.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.OBFilter;

public class FilterItemsAdapter extends RecyclerView.Adapter<FilterItemsAdapter.ViewHolder> {
    private ArrayList<OBFilter> OBFilters;
    private ItemClickListener itemClickListener;
    private Context context;

    public FilterItemsAdapter(Context context, ArrayList<OBFilter> OBFilters) {
        this.OBFilters = OBFilters;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.filterChip.setText(OBFilters.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return OBFilters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView filterChip;

        public ViewHolder(View itemView) {
            super(itemView);

            filterChip = (TextView) itemView.findViewById(R.id.filter_chip);
            // The handler is attached once per holder rather than on every bind. The position is
            // looked up at tap time, so it stays correct after rows move.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is set. The position is passed on unchecked, so a
            // listener may get RecyclerView.NO_POSITION for a row that is being removed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
