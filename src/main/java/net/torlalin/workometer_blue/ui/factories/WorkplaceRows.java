/*
 * Builds list-row views for workplace sessions and workplaces from a caller-chosen layout. A
 * session row shows its start text on the first line and the workplace's two descriptions below. A
 * session can come as raw JSON or as a WorkplaceSession. A workplace row shows the two
 * descriptions, hides the third line, and can show a seat view.
 */
package net.torlalin.workometer_blue.ui.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.WorkplaceSession;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkplaceRows {
    /**
     * Delegates with showSeats set to false.
     */
    public static View getViewWithStartDateAndTime(Context ctx, int layoutId, JSONObject session) {
        return getViewWithStartDateAndTime(ctx, layoutId, session, false);
    }
    public static View getViewWithStartDateAndTime(Context ctx, int layoutId, JSONObject session, Boolean showSeats) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        View rowView = inflater.inflate(layoutId, null);

        try {
            // The session is parsed into a model only to get its start text. The two description
            // lines are read straight from the JSON.
            WorkplaceSession wpSession = new WorkplaceSession().init(session);

            TextView row1 = (TextView)rowView.findViewById(R.id.row1);
            row1.setText(wpSession.getStartRowString(ctx));

            TextView row2 = (TextView) rowView.findViewById(R.id.row2);
            // getJSONObject and getString throw when the "workplace" object or a key is missing.
            // Rows set before the failure keep their text, and later rows keep the layout's
            // defaults.
            row2.setText(session.getJSONObject("workplace").getString("description1"));

            TextView row3 = (TextView) rowView.findViewById(R.id.row3);
            row3.setText(session.getJSONObject("workplace").getString("description2"));

        }
        catch (JSONException e) {
            // The error is only logged, so a partly filled row is still returned.
            e.printStackTrace();
        }

        return rowView;
    }
    public static View getViewWithStartDateAndTime(Context ctx, int layoutId, WorkplaceSession session) {
        return getViewWithStartDateAndTime(ctx, layoutId, session, false);
    }
    /**
     * Reads the same fields as the JSON version from the model, with no exception handling. A
     * session whose workplace is null would throw here.
     */
    public static View getViewWithStartDateAndTime(Context ctx, int layoutId, WorkplaceSession session, Boolean showSeats) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

        View rowView = inflater.inflate(layoutId, null);

        TextView row1 = (TextView)rowView.findViewById(R.id.row1);
        row1.setText(session.getStartRowString(ctx));
        TextView row2 = (TextView) rowView.findViewById(R.id.row2);
        row2.setText(session.workplace.description1);
        TextView row3 = (TextView) rowView.findViewById(R.id.row3);
        row3.setText(session.workplace.description2);
        return rowView;
    }

    public static View getView(Context ctx, int layoutId, Workplace workplace, Boolean showSeats) {

        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(layoutId, null);

        TextView row1 = (TextView)rowView.findViewById(R.id.row1);
        row1.setText(workplace.description1);

        TextView row2 = (TextView) rowView.findViewById(R.id.row2);
        row2.setText(workplace.description2);

        TextView row3 = (TextView) rowView.findViewById(R.id.row3);
        // Workplace rows use only two lines, so the third is removed from layout rather than left
        // blank.
        row3.setVisibility(View.GONE);

        if (showSeats) {
            TextView seats_available = (TextView) rowView.findViewById(R.id.seats_available);
            seats_available.setText("123");
            seats_available.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
    /**
     * Delegates with showSeats set to false, so the seat view keeps its layout-defined visibility.
     */
    public static View getView(Context ctx, int layoutId, Workplace workplace) {
        return getView(ctx, layoutId, workplace, false);
    }
}
