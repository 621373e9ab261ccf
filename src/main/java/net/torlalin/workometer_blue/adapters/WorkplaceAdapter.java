/*
 * Binds a list of Workplace objects to the rows of a RecyclerView. Each holder inflates one
 * scroll-view row layout, and onBindViewHolder fills it from the item at that position. The
 * booking button's background and icon come from the item's marker, its category's occupation
 * view, its booking and session states and its stage. These steps run in a fixed order, and later
 * steps overwrite earlier ones. Photos and category images load through the app-wide image loader.
 * Each holder sets its click listeners once when it is created, and they open the detail, map or
 * calendar screen. The calendar screen gets the event strings last passed to the setters.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.util.IntentFactory;

/**
 * The adapter stores the caller's list reference, so changes made to that list appear once the
 * RecyclerView is notified of them.
 */
public class WorkplaceAdapter extends RecyclerView.Adapter<WorkplaceAdapter.ViewHolder> {
    private ArrayList<Workplace> workplaces;
    private Context context;
    private int progress = 0;
    private ProgressBar progressBar;
    /**
     * Start and end event strings passed to the calendar intent when the booking button is tapped.
     * Both are null until their setters are called.
     */
    private String startEvent;
    private String endEvent;

    public WorkplaceAdapter(Context context, ArrayList<Workplace> workplaces){
        this.context = context;
        this.workplaces = workplaces;
    }



    /**
     * Inflates the row layout against the parent without attaching it, because RecyclerView
     * attaches rows itself. The root is cast to ScrollView, so the layout's root element must be a
     * ScrollView or a ClassCastException is thrown.
     */
    @Override
    public WorkplaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ScrollView v = (ScrollView) LayoutInflater.from(parent.getContext()).inflate(R.layout.component_workplace_item2, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // get element from your dataset at this position
        // replace the contents of the view with that element
        holder.wpName.setText(workplaces.get(position).name);
        holder.tagCode.setText(workplaces.get(position).fullTagCode);
        // Formats the string resource with the workspace name first and the location name second.
        // Both workspace and getLocation() must be non-null here.
        String location_name = context.getString(R.string.asset_location_name, workplaces.get(position).workspace.getName(),workplaces.get(position).getLocation().getName());
        holder.location.setText(location_name);
        // The plural form is chosen by seat count, and the text is the count, a space and that
        // form. For example, 4 seats gives "4" followed by the form for 4.
        String seatLabel = context.getResources().getQuantityString(R.plurals.seats, workplaces.get(position).getSeats());
        holder.capacity.setText(Integer.toString(workplaces.get(position).getSeats()) + " " + seatLabel );
        holder.description.setText(workplaces.get(position).getDescription());

        Workplace workplace = workplaces.get(position);
        // Read once and reused by the icon step below. marker must be non-null because
        // equalsIgnoreCase is called on it.
        int occupationView = workplace.category.getOccupationView();
        String marker = workplace.marker;
        // Pie markers show sensor occupancy, with the background stepping at 90, 65, 40 and 15
        // percent. For example, 70 falls to the 75 marker, 15 to the 25 marker and 14 to the
        // available marker.
        if(marker.equalsIgnoreCase("pie")){
            Log.d("Message", "WATISERAANDEHAND");
            int occupancy_value = workplace.getSensorOccupancy();
            if(occupancy_value >=90) {
                holder.booking.setBackgroundResource(R.drawable.marker_busy_big);
            }
            else if(occupancy_value >=65){
                holder.booking.setBackgroundResource(R.drawable.marker_75_big);
            }
            else if(occupancy_value >=40){
                holder.booking.setBackgroundResource(R.drawable.marker_50_big);
            }
            else if(occupancy_value >=15){
                holder.booking.setBackgroundResource(R.drawable.marker_25_big);
            }
            else{
                holder.booking.setBackgroundResource(R.drawable.marker_available_big);
            }
            holder.percentage.setText(String.valueOf(occupancy_value) + "%");
            holder.percentage.setVisibility(View.VISIBLE);
            // The icon is cleared so only the occupancy background and percentage show. The icon
            // step below leaves pie items alone, so this empty icon stays unless the item is
            // blocked.
            holder.booking.setImageDrawable(context.getResources().getDrawable( R.drawable.empty));
            holder.progressBar.setVisibility(View.GONE);
        }
        else if(workplace.marker.equalsIgnoreCase("pack")){
            int occupancy = workplace.getZoneOccupancy();
            int seats = workplace.getSeats();
            holder.booking.setBackground(holder.bookingBackground);
            setOccupancy(occupancy, workplace.availability, seats, holder, false);
        }
        else{
            // Other markers hide the occupancy widgets and color the button from the states,
            // checked in this order: booked, checked_in, extended, occupied, occupied_no_end_node,
            // upcoming, abandoned. The first match wins, so a booked item with an extended session
            // is red, not orange. bookingState must be non-null, because it is compared first.
            holder.percentage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            if(workplaces.get(position).bookingState.equals("booked")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_red);
            }else if(workplaces.get(position).bookingState.equals("checked_in")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_red);
            }else if (workplaces.get(position).sessionState.equals("extended")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
            }
            else if(workplaces.get(position).sessionState.equals("occupied")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_red);
            }else if(workplaces.get(position).sessionState.equals("occupied_no_end_node")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_red);
            }
            else if(workplaces.get(position).bookingState.equals("upcoming")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
            }
            else if(workplaces.get(position).sessionState.equals("abandoned")){
                holder.booking.setBackgroundResource(R.drawable.rounded_button_orange);
            }
            else{
                holder.booking.setBackgroundResource(R.drawable.rounded_button_green);
            }
        }
        // Only items that are unavailable, not "pie" and not occupation view 1 get the checked
        // icon, and an occupied session forces red again. "pie" items keep their earlier icon and
        // other view 1 items get the empty icon. All other items get the calendar icon.
        if(workplaces.get(position).unavailable || occupationView == 1 || marker.equalsIgnoreCase("pie")){
            if (!marker.equalsIgnoreCase("pie") && occupationView != 1) {
                holder.booking.setImageDrawable(context.getResources().getDrawable( R.drawable.ic_icon_checked));
                if(workplaces.get(position).sessionState.equals("occupied")){
                    holder.booking.setBackgroundResource(R.drawable.rounded_button_red);
                }
            }
            else if (!marker.equalsIgnoreCase("pie")) {
                holder.booking.setImageDrawable(context.getResources().getDrawable( R.drawable.empty));
            }
        }
        else {
            holder.booking.setImageDrawable(context.getResources().getDrawable( R.drawable.ic_icon_calendar));
        }
        // A blocked stage overrides every earlier choice with a grey button and a stop icon. The
        // null check lets items without a stage keep their earlier styling.
        if(workplaces.get(position).stage != null) {
            if (workplaces.get(position).stage.equalsIgnoreCase("blocked")) {
                holder.booking.setBackgroundResource(R.drawable.round_button_grey);
                holder.booking.setImageDrawable(context.getResources().getDrawable( R.drawable.ic_icon_stop));
            }
        }
        // A photo path other than the missing-photo path is stretched to fill the view. The
        // missing path restores the scale type the layout had when the holder was made, because a
        // recycled holder may still be set to FIT_XY.
        String detailphoto = workplaces.get(position).getDetailPhotoUri();
        if (detailphoto != null) {
            if (!detailphoto.equals("/photos/original/missing.png")) {
                holder.wpPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.wpPhoto.setScaleType(holder.wpPhotoScaleType);
            }
            // The loader shows placeholder_thumb until the image arrives.
            AppContext.instance().getImageLoader()
                    .load(detailphoto)
                    .placeholder(R.drawable.placeholder_thumb)
                    .into(holder.wpPhoto);
        } else {
            holder.wpPhoto.setImageResource(R.drawable.placeholder_thumb);}
        // Without a category image the view is cleared, so a recycled row does not keep the
        // previous item's image.
        String categoryImg = workplaces.get(position).category.getImage();
        if (categoryImg != null) {
            AppContext.instance().getImageLoader().load(categoryImg).into(holder.categoryImage);
        } else {
            holder.categoryImage.setImageDrawable(null);
        }
    }
    /**
     * Sets the bar to occupancyVal, or to 0 when seats is 0, and makes it visible. The text is
     * either the percentage or availability over seats. For example, occupancy 60, availability 2,
     * seats 5 and isPercentage false give progress 60 and the text "2/5". progressBar must be a
     * ProgressBar in the layout, because it is cast to one.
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
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return workplaces.size();
    }

    /**
     * Stored and read only when the booking button is tapped, so a later call also changes what
     * rows that are already bound pass on.
     */
    public void setStartEvent(String startEvent) {
        this.startEvent = startEvent;
    }

    public void setEndEvent(String endEvent) {
        this.endEvent = endEvent;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout wpItem;
        TextView wpName;
        TextView tagCode;
        TextView location;
        ImageView wpPhoto;
        /**
         * Scale type of the photo as inflated, kept so onBindViewHolder can restore it for the
         * missing-photo path.
         */
        ImageView.ScaleType wpPhotoScaleType;
        ImageView categoryImage;
        ImageView showMap;
        TextView capacity;
        TextView description;
        ImageView booking;
        /**
         * Background of the booking button as inflated, restored for pack items.
         */
        Drawable bookingBackground;
        public View progressBar;
        public TextView percentage;

        public ViewHolder(View v) {
            super(v);
            wpItem = (RelativeLayout)  v.findViewById(R.id.asset_list_item);
            wpName = (TextView) v.findViewById(R.id.workplace_name);
            tagCode = (TextView) v.findViewById(R.id.tag_code);
            location = (TextView) v.findViewById(R.id.workspace_location);
            wpPhoto = (ImageView) v.findViewById(R.id.photo);
            wpPhotoScaleType = wpPhoto.getScaleType();
            categoryImage = (ImageView) v.findViewById(R.id.category_image);
            showMap = (ImageView) v.findViewById(R.id.show_map);
            capacity = (TextView) v.findViewById(R.id.capacity);
            description = (TextView) v.findViewById(R.id.description);
            booking = (ImageView) v.findViewById(R.id.booking);
            bookingBackground = booking.getBackground();
            progressBar = v.findViewById(R.id.progressBar);
            percentage = (TextView) v.findViewById(R.id.percentage);

            // Listeners are set once per holder and look up the item through getAdapterPosition
            // when tapped, so they follow whichever item the holder is currently bound to.
            wpItem.setOnClickListener(v1 -> {
                Intent intent = IntentFactory.getWorkplaceDetailIntent(context, workplaces.get(getAdapterPosition()).id, workplaces.get(getAdapterPosition()).getLocation().getId());
                context.startActivity(intent);
            });
            showMap.setOnClickListener(v2 -> {
                Intent intent = IntentFactory.getMapIntent(context, workplaces.get(getAdapterPosition()));
                context.startActivity(intent);
            });
            booking.setOnClickListener(v3 -> {
                String stage = workplaces.get(getAdapterPosition()).stage;
                // Blocked items ignore the tap. A null stage counts as not blocked.
                if(stage == null || !stage.equalsIgnoreCase("blocked")){
                    Intent intent = IntentFactory.getCalendarIntent(context, workplaces.get(getAdapterPosition()), startEvent, endEvent);
                    context.startActivity(intent);
                }
            });
        }


    }
}
