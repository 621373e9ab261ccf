/*
 * Builds list-row views for a Location by inflating a caller-chosen layout and filling its fields.
 * The expanded variant shows address, distance, an occupancy marker and a remotely loaded
 * thumbnail. The plain variant shows name, address, refresh time and, if asked, seat count and
 * distance, all in one text colour. Each call inflates a fresh view, so callers that recycle rows
 * must handle that themselves.
 */
package net.torlalin.workometer_blue.ui.factories;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;

public class LocationRows {
    public static View getViewExpandedWithThumb(Context ctx, int layoutId, Location location) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        // A null root gives a detached view whose layout params are left for the parent list to
        // assign.
        View rowView = inflater.inflate(layoutId, null);

        TextView name = (TextView) rowView.findViewById(R.id.name);
        TextView street = (TextView) rowView.findViewById(R.id.street);
        TextView city = (TextView) rowView.findViewById(R.id.city);
        TextView distance = (TextView)rowView.findViewById(R.id.distance);
        ImageView thumbView = (ImageView)rowView.findViewById(R.id.thumbnail);
        ImageView occupancyView = (ImageView)rowView.findViewById(R.id.occupancyView);
        TextView occupancyText = (TextView)rowView.findViewById(R.id.occupancy);

        name.setText(location.getName());
        street.setText(location.getAddressLine());
        city.setText(location.getCity());
        distance.setText(location.getDistanceFormatted());
        // Thresholds are checked from highest down, so the first match wins. For example, 70 skips
        // the 90 case and takes the 65 marker, and 14 falls through to the available marker.
        int occupancy = location.getSensorOccupancy();
        if (occupancy >= 90) {
            occupancyView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_busy_big));
        }
        else if (occupancy >= 65) {
            occupancyView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_75_big));
        }
        else if (occupancy >= 40) {
            occupancyView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_50_big));
        }
        else if (occupancy >= 15) {
            occupancyView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_25_big));
        }
        else {
            occupancyView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.marker_available_big));
        }
        // The label shows the raw number, so 70 appears as "70%" whatever marker was picked.
        occupancyText.setText(String.valueOf(occupancy) + "%");


        String thumbUri = location.getThumbUri();
        // Without a URI the thumbnail keeps whatever image the layout defines. With one, the
        // loader shows the placeholder until the remote image arrives.
        if (thumbUri != null) {
            AppContext.instance().getImageLoader().load(thumbUri).placeholder(R.drawable.placeholder_thumb).into(thumbView);
        }

        return rowView;
    }
    /**
     * showSeats and showDistance are boxed Booleans that are unboxed in the if tests, so passing
     * null throws a NullPointerException.
     */
    public static View getView(Context ctx, int layoutId, Location location, Boolean showSeats, Boolean showDistance, int textColor) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        View rowView = inflater.inflate(layoutId, null);
        // One params object is shared by the row and all three text views, so each fills the
        // parent's width and wraps its height.
        LinearLayout.LayoutParams paramsTest = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rowView.setLayoutParams(paramsTest);

        TextView row1 = (TextView)rowView.findViewById(R.id.row1);
        row1.setText(location.getName());
        row1.setTextColor(textColor);
        row1.setLayoutParams(paramsTest);

        TextView row2 = (TextView) rowView.findViewById(R.id.row2);
        row2.setText(location.getAddressLine());
        row2.setTextColor(textColor);
        row2.setLayoutParams(paramsTest);

        TextView row3 = (TextView) rowView.findViewById(R.id.row3);
        // The time shown is when the row is built, not when the location data was fetched.
        row3.setText("Updated: " + new SimpleDateFormat("HH:mm").format(new Date()));
        row3.setTextColor(textColor);
        row3.setLayoutParams(paramsTest);

        if (showSeats) {
            TextView seats_available = (TextView) rowView.findViewById(R.id.seats_available);
            seats_available.setText(String.valueOf(location.getSeatsAvailable()));
            seats_available.setVisibility(View.VISIBLE);

            row1.setTextColor(textColor);
        }
        // A distance whose string form is "NaN" leaves the distance view in its layout-defined
        // visibility instead of printing "NaN km".
        if (showDistance && !location.getDistance().toString().equals("NaN")) {
            TextView distance = (TextView) rowView.findViewById(R.id.distance);
            // The pattern keeps at most one decimal, so 3.46 becomes "3.5 km" and 12.0 becomes "12
            // km".
            distance.setText((new DecimalFormat("###.#")).format(location.getDistance()) + " km");
            distance.setVisibility(View.VISIBLE);

            row1.setTextColor(textColor);
        }
        return rowView;
    }
}
