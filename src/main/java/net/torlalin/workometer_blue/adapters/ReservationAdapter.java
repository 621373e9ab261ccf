/*
 * Shows Reservation rows with title, location, workplace, a formatted time span and a photo.
 * getView parses the start and end strings into Calendars. It picks a one-day or multi-day format
 * string by whether both fall on the same calendar day, and loads the photo through the
 * application-wide image loader. Row views are reused through a ViewHolder tag, and every field is
 * refilled on each call.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Reservation;
import net.torlalin.workometer_blue.util.DateFormatsConvert;

public class ReservationAdapter extends ArrayAdapter {
    public ReservationAdapter(Context context, int resource, ArrayList<Reservation> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Reservation item = (Reservation) getItem(position);
        // Both Calendars start at the current time. If parsing the start throws, neither is set
        // and both stay at now. If only the end fails, the end stays at now. The exception is
        // printed and the row is still drawn.
        Calendar startsAt = Calendar.getInstance();
        Calendar endAt = Calendar.getInstance();

        try {
            startsAt.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(getContext(), item.getStartsAt()));
            endAt.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(getContext(), item.getEndAt()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.component_reservation_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.locationName = (TextView) convertView.findViewById(R.id.location);
            holder.workplaceName = (TextView) convertView.findViewById(R.id.workplace);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.thumbnail = convertView.findViewById(R.id.thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null, empty or literal "null" title all show the no_title text.
        if (item.getTitle() == null || item.getTitle().isEmpty() || item.getTitle().equals("null")) {
            holder.title.setText(R.string.no_title);
        } else {
            holder.title.setText(item.getTitle());
        }
        holder.workplaceName.setText(item.getWorkplaceName());
        holder.locationName.setText(item.getLocationName());

        // The same-day test needs both year and day of year to match; day of year alone would also
        // match the same date in another year. The comparison uses the Calendars' default time
        // zone. A 09:00–17:00 booking on one day uses time_one_day with the day, date and both
        // times. One that ends the next day uses time_more_days with the day, date and time of
        // each end.
        if (startsAt.get(Calendar.YEAR) == endAt.get(Calendar.YEAR) &&
                startsAt.get(Calendar.DAY_OF_YEAR) == endAt.get(Calendar.DAY_OF_YEAR)) {
            String timeFormat = getContext().getString(R.string.time_one_day,
                    DateFormatsConvert.dayFormatToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.dateFormatDToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.timeFormatToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.timeFormatToString(getContext(), endAt.getTime())
            );
            holder.time.setText(timeFormat);
        } else {
            String timeFormat = getContext().getString(R.string.time_more_days,
                    DateFormatsConvert.dayFormatToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.dateFormatDToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.timeFormatToString(getContext(), startsAt.getTime()),
                    DateFormatsConvert.dayFormatToString(getContext(), endAt.getTime()),
                    DateFormatsConvert.dateFormatDToString(getContext(), endAt.getTime()),
                    DateFormatsConvert.timeFormatToString(getContext(), endAt.getTime())
            );
            holder.time.setText(timeFormat);
        }

        // As in the location list, a missing photo sets the placeholder directly so a recycled row
        // drops its old image.
        String thumbUri = item.getPhoto();
        if (thumbUri != null) {
            AppContext.instance().getImageLoader().load(thumbUri).placeholder(R.drawable.placeholder_thumb).into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.placeholder_thumb);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title, locationName, workplaceName, time;
        ImageView thumbnail;
    }
}
