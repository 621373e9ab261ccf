/*
 * Shows Location entries as rows with name, street, city, distance, an occupancy marker and a
 * thumbnail. Count and items come from ArrayAdapter's own list. getView inflates a row only when
 * none is offered for reuse, caches its child lookups in a ViewHolder tag, and refills every field
 * on each call. Thumbnails are loaded through the application-wide image loader from AppContext.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;

/**
 * The raw ArrayAdapter type makes getItem return Object, hence the cast to Location in getView.
 */
public class LocationItemsAdapter extends ArrayAdapter {
    public LocationItemsAdapter(Context context, int resource, ArrayList<Location> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Location item = (Location) getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_location_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.street = (TextView) convertView.findViewById(R.id.street);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            holder.occupancy = (TextView) convertView.findViewById(R.id.occupancy);
            holder.occupancyView = (ImageView) convertView.findViewById(R.id.occupancyView);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(item.getName());
        holder.street.setText(item.getAddressLine());
        holder.city.setText(item.getCity());

        // A null formatted distance stands for an unknown distance and shows the
        // distance_not_available text instead.
        if (item.getDistanceFormatted() == null) {
            holder.distance.setText(R.string.distance_not_available);
        } else {
            holder.distance.setText(item.getDistanceFormatted());
        }

        // The thresholds are tested top-down and the first match wins: 90 and up gives the busy
        // marker, 65–89 the 75 marker, 40–64 the 50 marker, 15–39 the 25 marker, and anything
        // lower, negatives included, the available marker. For 70 the first test fails and the
        // second picks marker_75_big. The bitmap is decoded from resources on every call.
        int sensorOccupancy = item.getSensorOccupancy();
        if (sensorOccupancy >= 90) {
            holder.occupancyView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.marker_busy_big));
        } else if (sensorOccupancy >= 65) {
            holder.occupancyView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.marker_75_big));
        } else if (sensorOccupancy >= 40) {
            holder.occupancyView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.marker_50_big));
        } else if (sensorOccupancy >= 15) {
            holder.occupancyView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.marker_25_big));
        } else {
            holder.occupancyView.setImageBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.marker_available_big));
        }

        // With a URI the loader shows the placeholder until the image arrives. Without one the
        // placeholder is set directly, so a recycled row does not keep the previous location's
        // picture.
        String thumbUri = item.getThumbUri();
        if (thumbUri != null)
            AppContext.instance().getImageLoader().load(thumbUri).placeholder(R.drawable.placeholder_thumb).into(holder.thumbnail);
        else
            holder.thumbnail.setImageResource(R.drawable.placeholder_thumb);

        return convertView;
    }

    private static class ViewHolder {
        TextView name, street, city, distance, occupancy;
        ImageView occupancyView, thumbnail;
    }
}
