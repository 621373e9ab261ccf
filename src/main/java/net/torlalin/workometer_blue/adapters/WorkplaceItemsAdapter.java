/*
 * Fills the rows of a list from an ArrayAdapter of Workplace items. It inflates one row layout and
 * caches its views in a ViewHolder kept as the row's tag, so recycled rows skip the findViewById
 * calls. Each getView call first rebinds the click listeners to the item at that position. It then
 * sets the booking background, the button icon, the blocked-stage override, the text fields and
 * the images, in that order, with later steps overwriting earlier ones. Images load through the
 * app-wide image loader in runnables posted to the main looper. The calendar intent receives the
 * event strings last given to the setters. The favorite result handlers show an error view for any
 * status other than 200.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.util.IntentFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkplaceItemsAdapter extends ArrayAdapter<Workplace> {
    private int progress = 0;
    private ProgressBar progressBar;
    private String startEvent;
    private String endEvent;
    private TextView txtView;

    public WorkplaceItemsAdapter(Context context, int resource, ArrayList<Workplace> items) {
        super(context, resource, items);
    }
    /**
     * Returns the item at a position from the backing list. The subclass uses it to reach items by
     * position.
     */
    public Workplace getWorkplace(int position) {
        return super.getItem(position);
    }
    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        final Workplace item = getItem(position);
        ViewHolder viewHolder;

        // A row is built fresh when there is nothing to recycle or when the recycled view carries
        // no holder tag, so any view without one is replaced rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with a null parent, so the layout params declared on the layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.component_workplace_item2, null);

            viewHolder.asset_layout = (RelativeLayout) convertView.findViewById(R.id.asset_list_item);
            viewHolder.workplace_name = (TextView) convertView
                    .findViewById(R.id.workplace_name);

            viewHolder.showMap = (ImageView) convertView
                    .findViewById(R.id.show_map);
            viewHolder.description = (TextView) convertView
                    .findViewById(R.id.description);
            viewHolder.workspaceLocation = (TextView) convertView
                    .findViewById(R.id.workspace_location);
            viewHolder.capacity = (TextView) convertView
                    .findViewById(R.id.capacity);
            viewHolder.photo = (ImageView) convertView
                    .findViewById(R.id.photo);
            viewHolder.booking = (ImageView) convertView
                    .findViewById(R.id.booking);
            viewHolder.progressBar = convertView.findViewById(R.id.progressBar);
            viewHolder.percentage = (TextView) convertView.findViewById(R.id.percentage);
            viewHolder.tag_code = (TextView) convertView.findViewById(R.id.tag_code);
            final ImageButton favorite = (ImageButton) convertView.findViewById( R.id.favorite);
            viewHolder.categoryImage = (ImageView) convertView.findViewById(R.id.category_image);
            // The button background and photo scale type are saved as inflated, so later binds can
            // restore them on a recycled row.
            viewHolder.bookingBackground = viewHolder.booking.getBackground();
            viewHolder.photoScaleType = viewHolder.photo.getScaleType();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        {
            // Listeners and occupancy styling in this block run every time a row is bound, and
            // they capture the item at the position being rendered then.
            viewHolder.asset_layout.setOnClickListener(view -> {
                Intent intent = IntentFactory.getWorkplaceDetailIntent(getContext(), item.id, item.getLocation().getId());
                getContext().startActivity(intent);
            });
            viewHolder.booking.setOnClickListener(view -> {
                if (getContext() != null) {
                    // stage is dereferenced without a null check here and in the blocked check
                    // below, so every item must have a stage.
                    if(!item.stage.equalsIgnoreCase("blocked")){
                        Intent intent = IntentFactory.getCalendarIntent(getContext(), item, startEvent, endEvent);
                        getContext().startActivity(intent);
                    }
                }
            });
            viewHolder.showMap.setOnClickListener(view -> {
                if (getContext() != null) {
                    Intent intent = IntentFactory.getMapIntent(getContext(), item);
                    getContext().startActivity(intent);
                }
            });
            // Items that are neither pie nor occupation view 1 get pack or state styling. Pie and
            // view 1 items both go to the sensor occupancy branch, whatever their marker.
            int occupationView = item.category.getOccupationView();
            String marker = item.marker;
            if(marker.equalsIgnoreCase("pie")==false && occupationView != 1){
                if(marker.equalsIgnoreCase("pack")){
                    int occupancy = item.getZoneOccupancy();
                    int seats = item.getSeats();
                    viewHolder.booking.setBackground(viewHolder.bookingBackground);
                    setOccupancy(occupancy, item.availability, seats, viewHolder, false);
                }
                else{
                    viewHolder.percentage.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    // States are checked in this order: booked, checked_in, extended, occupied,
                    // occupied_no_end_node, upcoming, abandoned. The first match wins. For
                    // example, an upcoming booking with an abandoned session is orange from
                    // upcoming, and a session with no matching state stays green.
                    if(item.bookingState.equals("booked")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_red);
                    }else if(item.bookingState.equals("checked_in")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_red);
                    }else if(item.sessionState.equals("extended")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
                    }
                    else if(item.sessionState.equals("occupied")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_red);
                    }else if(item.sessionState.equals("occupied_no_end_node")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_red);
                    }
                    else if(item.bookingState.equals("upcoming")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
                    }
                    else if(item.sessionState.equals("abandoned")){
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
                    }

                    else{
                        viewHolder.booking.setBackgroundResource(R.drawable.rounded_button_green);
                    }
                }

            }
            else{
                // The background steps at 90, 65, 40 and 15 percent. For example, 89 gives the 75
                // marker, 40 the 50 marker and 10 the available marker. Only the percentage text
                // is shown, not the progress bar.
                int occupancy_value = item.getSensorOccupancy();
                if(occupancy_value >=90) {
                    viewHolder.booking.setBackgroundResource(R.drawable.marker_busy_big);
                }
                else if(occupancy_value >=65){
                    viewHolder.booking.setBackgroundResource(R.drawable.marker_75_big);
                }
                else if(occupancy_value >=40){
                    viewHolder.booking.setBackgroundResource(R.drawable.marker_50_big);
                }
                else if(occupancy_value >=15){
                    viewHolder.booking.setBackgroundResource(R.drawable.marker_25_big);
                }
                else{
                    viewHolder.booking.setBackgroundResource(R.drawable.marker_available_big);
                }
                viewHolder.percentage.setText(String.valueOf(occupancy_value) + "%");
                viewHolder.percentage.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
        // Read again here because the earlier values are scoped to the block above.
        int occupationView = item.category.getOccupationView();
        String marker = item.marker;
        // Only unavailable items outside "pie" and view 1 change icon here: checked, or stop when
        // the session is occupied. The other "pie", view 1 and "pack" items get the empty icon
        // rather than the calendar icon.
        if(item.unavailable || occupationView == 1 || marker.equalsIgnoreCase("pie") || marker.equalsIgnoreCase("pack")){
            // For example, an unavailable pack item in view 2 gets the checked icon, or the stop
            // icon if its session is occupied. An available pack item gets the empty icon.
            if (item.unavailable && occupationView != 1 && marker.equalsIgnoreCase("pie") == false) {
                viewHolder.booking.setImageDrawable(getContext().getResources().getDrawable( R.drawable.ic_icon_checked));
                if(item.sessionState.equals("occupied")){
                    viewHolder.booking.setImageDrawable(getContext().getResources().getDrawable( R.drawable.ic_icon_stop));
                }
            } else {
                viewHolder.booking.setImageDrawable(getContext().getResources().getDrawable( R.drawable.empty));
            }
        }else{
            viewHolder.booking.setImageDrawable(getContext().getResources().getDrawable( R.drawable.ic_icon_calendar));
        }
        // The blocked stage overrides the background and icon chosen above.
        if(item.stage.equalsIgnoreCase("blocked")){
            viewHolder.booking.setBackgroundResource(R.drawable.round_button_grey);
            viewHolder.booking.setImageDrawable(getContext().getResources().getDrawable( R.drawable.ic_icon_stop));
        }

        viewHolder.workplace_name.setText(item.getName());
        String location_name = getContext().getString(R.string.asset_location_name, item.workspace.getName(),item.getLocation().getName());
        viewHolder.workspaceLocation.setText(location_name);
        viewHolder.tag_code.setText(item.fullTagCode);
        String seatLabel = getContext().getResources().getQuantityString(R.plurals.seats, item.getSeats());
        viewHolder.capacity.setText(Integer.toString(item.getSeats()) + " " + seatLabel);
        // Zero seats replaces the capacity text set on the previous line with a single space.
        if(item.getSeats() == 0 ){
            viewHolder.capacity.setText(" ");
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        viewHolder.description.setText(item.getDescription());

        // A real photo path is stretched to fill the view. The missing-photo path restores the
        // inflated scale type, undoing FIT_XY left on a recycled row.
        final String detailPhotoURI = item.getDetailPhotoUri();
        if (detailPhotoURI != null) {
            if (!detailPhotoURI.equals("/photos/original/missing.png")) {
                viewHolder.photo.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                viewHolder.photo.setScaleType(viewHolder.photoScaleType);
            }
            final ViewHolder viewHolder2 = viewHolder;
            // The load is posted to the main looper, so it runs on the main thread after getView
            // returns, even when getView is called from another thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppContext.instance().getImageLoader().load(detailPhotoURI).placeholder(R.drawable.placeholder_thumb).into(viewHolder2.photo);
                }
            });

        } else {
            viewHolder.photo.setImageResource(R.drawable.placeholder_thumb);}
        final String categoryImg = item.category.getImage();
        if (categoryImg != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            final ViewHolder viewHolder2 = viewHolder;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppContext.instance().getImageLoader().load(categoryImg)
                        .into(viewHolder2.categoryImage);
                }
            });

        } else {
            // Cleared so a recycled row does not keep the previous item's category image.
            viewHolder.categoryImage.setImageDrawable(null);
        }
        return convertView;
    }
    /**
     * Sets the bar to occupancyVal, or to 0 when seats is 0, and shows availability over seats
     * unless isPercentage is true. For example, availability 3 and seats 0 show progress 0 and the
     * text "3/0".
     */
    private void setOccupancy(int occupancyVal, int availability, int seats, ViewHolder holder, boolean isPercentage){
        if(seats == 0){
            ((ProgressBar)holder.progressBar).setProgress(0);
        }
        else{
            ((ProgressBar)holder.progressBar).setProgress(occupancyVal);
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        if(isPercentage){
            holder.percentage.setText(String.valueOf(occupancyVal) + "%");
        }else{
            holder.percentage.setText(String.valueOf(availability+"/"+seats));
        }
        holder.percentage.setVisibility(View.VISIBLE);
    }

    /**
     * Caches one row's views and is stored as that row view's tag. It is static, so it holds no
     * reference to the adapter.
     */
    private static class ViewHolder {

        RelativeLayout asset_layout;
        TextView workplace_name;
        TextView workspaceLocation;
        TextView tag_code;
        ImageView showMap;
        TextView description;
        TextView capacity;
        ImageView photo;
        ImageView.ScaleType photoScaleType;
        ImageView categoryImage;
        ImageView booking;
        Drawable bookingBackground;
        public View progressBar;
        public TextView percentage;
    }

    /**
     * Sends a set-favorite request for the workplace id, with the reply going to
     * onSetFavoriteWorkplaceResult.
     */
    private void setFavoriteWorkplace(Workplace workplace) {
        AppContext.instance().getApi().setFavorite(workplace.id, onSetFavoriteWorkplaceResult);
    }
    private void deleteFavoriteWorkplace(Workplace workplace) {
        AppContext.instance().getApi().deleteFavorite(workplace.id, onDeleteFavoriteWorkplaceResult);
    }


    /**
     * Any status other than 200 counts as a failure and is shown as the general error, in an
     * ErrorView built on the adapter's context.
     */
    private ResultHandler onSetFavoriteWorkplaceResult = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject payload) throws JSONException {
            if (statusCode != 200) {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int errorId) {
            ErrorView errorView = new ErrorView(WorkplaceItemsAdapter.this.getContext(),
                    errorId);
            errorView.show();
        }
    };

    /**
     * Same handling as the set-favorite result: any status other than 200 shows the general error.
     */
    private ResultHandler onDeleteFavoriteWorkplaceResult = new ResultHandler() {

        @Override
        public void onResult(int statusCode, JSONObject payload) throws JSONException {
            if (statusCode != 200) {
                onFailure(R.string.error_general);
            }
        }

        @Override
        public void onFailure(int errorId) {
            ErrorView errorView = new ErrorView(WorkplaceItemsAdapter.this.getContext(),
                    errorId);
            errorView.show();
        }
    };
    /**
     * Read when the booking button is tapped, so the latest value reaches every row, including
     * rows bound earlier.
     */
    public void setStartEvent(String startEvent) {
        this.startEvent = startEvent;
    }

    public void setEndEvent(String endEvent) {
        this.endEvent = endEvent;
    }

}
