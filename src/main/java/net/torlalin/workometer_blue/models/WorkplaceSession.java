/*
 * Models one work session parsed from JSON: its workplace, start and optional finish times,
 * rating, home flag, optional location, and an estimate of the server's current time. init derives
 * the server clock offset either from a given diff or by comparing a server "now" with the device
 * clock. getDuration then measures from start to that server time. Row-string methods format the
 * times for display. The Parcel constructor and writeToParcel share one field order and use
 * writeValue for fields that may be null.
 */
package net.torlalin.workometer_blue.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.torlalin.workometer_blue.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkplaceSession implements Parcelable {

    public long id;
    public Date start;
    public Date finish;
    public long workplaceId;
    public Workplace workplace;
    public long atmosphere = 0;
    /**
     * realNow is the server time at the moment of parsing, and diff is the server-minus-device
     * offset in milliseconds. Both stay null when the JSON gives neither diff nor now.
     */
    private Date realNow;
    private Long diff;
    private Date now;
    private boolean isHomeSession;
    private Double mGeoLon;
    private Double mGeoLat;

    public WorkplaceSession() { }

    public WorkplaceSession init(String json) throws JSONException {
        return this.init(new JSONObject(json));
    }

    /**
     * id and is_home_session are required: getLong and getBoolean throw JSONException when either
     * is missing.
     */
    public WorkplaceSession init(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getLong("id");
        this.isHomeSession = jsonObject.getBoolean("is_home_session");
        if(jsonObject.has("workplace")) {
            this.workplace = (new Workplace()).init(jsonObject.getJSONObject("workplace"));
        }

        if(jsonObject.has("workplace_id")) {
            this.workplaceId = jsonObject.getLong("workplace_id");
        }

        if(jsonObject.has("atmosphere") && !jsonObject.isNull("atmosphere")) {
            this.atmosphere = jsonObject.getLong("atmosphere");
        }

        try{
            // Parses timestamps with milliseconds and a numeric zone. A ParseException abandons
            // the rest of the try block, so fields after the failing one stay unset.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
            String sNow= jsonObject.optString("now");

            this.start = df.parse(jsonObject.getString("start"));
            // A nonzero diff wins: diff 5000 with the device at 10:00:00 gives realNow 10:00:05.
            // optLong returns 0 for a missing diff, so the now string is the fallback.
            if(jsonObject.optLong("diff") != 0) {
                Date localDate = new Date();

                diff = jsonObject.getLong("diff");
                realNow = new Date(localDate.getTime() + diff);
            }
            else if(!sNow.isEmpty()) {
                Date localDate = new Date();
                Date serverDate = df.parse(sNow);
                // diff is server time minus device time, so realNow equals the parsed server time
                // at the moment of parsing.
                diff = serverDate.getTime() - localDate.getTime();
                realNow = new Date(localDate.getTime() + diff);
            }

            // getString returns a JSON null as the text "null", so that text means there is no
            // finish.
            if(jsonObject.has("finish") && !jsonObject.getString("finish").equals("null")) {
                this.finish = df.parse(jsonObject.getString("finish"));
            }

            // Both coordinates must be present and non-null; otherwise the position stays unset
            // and isLocationAvailable is false.
            if(jsonObject.has("location_geo_lat") && jsonObject.has("location_geo_lon") && !jsonObject.getString("location_geo_lat").equals("null") && !jsonObject.getString("location_geo_lon").equals("null")) {
                mGeoLat = jsonObject.optDouble("location_geo_lat");
                mGeoLon = jsonObject.optDouble("location_geo_lon");
            }
        }
        catch(ParseException e) {
            e.printStackTrace();
        }

        return this;
    }

    public Date getRealNow() {
        return realNow;
    }

    /**
     * Milliseconds from start to the server time captured at parse; realNow and start must both be
     * non-null. For example, start 09:00 and realNow 10:30 give 5,400,000.
     */
    public Long getDuration() {
        return realNow.getTime() - this.start.getTime();
    }

    public String getStartEndRowString() {
        String rowString = "";

        rowString += new SimpleDateFormat("dd-MM-yyyy HH:mm").format(this.start);

        rowString += " - ";
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(this.start);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(this.finish);

        // The end shows time only when start and finish fall on the same calendar day. finish must be
        // non-null here.
        SimpleDateFormat sdf = (calendarStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR) && calendarStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR)) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("dd-MM-yyyy HH:mm");
        rowString += sdf.format(this.finish);

        return rowString;
    }

    public String getStartRowString(Context context) {
        // Prepends the localized started_at text to the start time, formatted day-month-year.
        String rowString = context.getResources().getString(R.string.started_at);

        rowString += new SimpleDateFormat("dd-MM-yyyy HH:mm").format(this.start);

        return rowString;
    }

    private String getWorkplaceRowString() {
        // workplace must be non-null here and in getWorkspaceRow.
        String rowString = this.workplace.description1;

        return rowString;
    }

    private String getWorkspaceRow(){
        String rowString = this.workplace.description2;

        return rowString;
    }

    public Long getTimeDiff() {
        return diff;
    }

    public boolean isHomeSession() {
        return isHomeSession;
    }

    public LatLng getPosition() {
        // Both coordinates must be non-null, which isLocationAvailable checks, or unboxing throws.
        LatLng position = new LatLng(mGeoLat, mGeoLon);
        return position;
    }

    public boolean isLocationAvailable() {
        return (mGeoLat!= null && mGeoLon != null);
    }

    public static final Creator<WorkplaceSession> CREATOR = new Creator<WorkplaceSession>() {
        @Override
        public WorkplaceSession createFromParcel(Parcel in) { return new WorkplaceSession(in); }

        @Override
        public WorkplaceSession[] newArray(int size) {
            return new WorkplaceSession[size];
        }
    };

    /**
     * Order must match writeToParcel. Coordinates, finish, diff and realNow may come back null.
     */
    public WorkplaceSession(Parcel in) {
        this.id = in.readLong();
        this.workplaceId = in.readLong();
        this.start = new Date(in.readLong());
        this.workplace = in.readParcelable(Workplace.class.getClassLoader());
        this.isHomeSession = in.readByte() != 0;
        this.mGeoLon = (Double) in.readValue(Double.class.getClassLoader());
        this.mGeoLat = (Double) in.readValue(Double.class.getClassLoader());
        Long finishTime = (Long) in.readValue(Long.class.getClassLoader());
        this.finish = finishTime != null ? new Date(finishTime) : null;
        this.atmosphere = in.readLong();
        this.diff = (Long) in.readValue(Long.class.getClassLoader());
        Long realNowTime = (Long) in.readValue(Long.class.getClassLoader());
        this.realNow = realNowTime != null ? new Date(realNowTime) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.workplaceId);
        // start must be non-null.
        dest.writeLong(this.start.getTime());
        dest.writeParcelable(this.workplace, 0);
        dest.writeByte((byte) (isHomeSession ? 1 : 0));
        // writeValue keeps null distinct from a value, which the constructor's casts rely on.
        dest.writeValue(mGeoLon);
        dest.writeValue(mGeoLat);
        dest.writeValue(this.finish != null ? this.finish.getTime() : null);
        dest.writeLong(this.atmosphere);
        dest.writeValue(this.diff);
        dest.writeValue(this.realNow != null ? this.realNow.getTime() : null);
    }
}
