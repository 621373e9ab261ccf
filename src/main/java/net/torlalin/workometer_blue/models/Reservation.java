/*
 * Holds one booking parsed from JSON and passes it between Android components as a Parcel. The
 * nested workplace, workspace and location objects are flattened into names, a one-line address
 * and a photo URL. init(String) parses the text and hands the resulting object to
 * init(JSONObject), which extracts the fields. The Parcel constructor and writeToParcel must keep
 * one shared field order, including the nested Workplace.
 */
package net.torlalin.workometer_blue.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation implements Parcelable {
    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            return new Reservation(in);
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
    /**
     * Starts as an empty Workplace so getWorkplace returns an object even before init succeeds;
     * init replaces it with a parsed one as its last step.
     */
    private Workplace workplace = new Workplace();
    private int id;
    private int workplaceId;
    private String startsAt;
    private String title;
    private String endAt;
    private int attendants;
    private String workplaceName;
    private String workspaceName;
    private String locationName;
    private String address;
    private String photo;

    public Reservation() {
    }

    /**
     * Reads in writeToParcel's order, which differs from the field declaration order (endAt comes
     * before title). The nested Workplace is read with its own class loader so Android can
     * instantiate it.
     */
    public Reservation(Parcel in) {
        this.id = in.readInt();
        this.workplaceId = in.readInt();
        this.workplace = in.readParcelable(Workplace.class.getClassLoader());
        this.startsAt = in.readString();
        this.endAt = in.readString();
        this.title = in.readString();
        this.attendants = in.readInt();
        this.locationName= in.readString();
        this.workspaceName= in.readString();
        this.workplaceName= in.readString();
        this.address= in.readString();
        this.photo= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.workplaceId);
        dest.writeParcelable(this.workplace, 0);
        dest.writeString(this.startsAt);
        dest.writeString(this.endAt);
        dest.writeString(this.title);
        dest.writeInt(this.attendants);
        dest.writeString(this.locationName);
        dest.writeString(this.workspaceName);
        dest.writeString(this.workplaceName);
        dest.writeString(this.address);
        dest.writeString(this.photo);
    }

    /**
     * Malformed text throws JSONException from the JSONObject constructor; missing keys inside
     * valid JSON are handled by init(JSONObject) instead.
     */
    public Reservation init(String json) throws JSONException {
            JSONObject root = new JSONObject(json);
            return init(root);
    }


    /**
     * Catches JSONException, prints it and still returns this, so a payload missing any key yields
     * a partly filled object. Fields assigned before the failing key keep their values; the rest
     * keep their defaults (0, null, or the initial empty Workplace).
     */
    public Reservation init(JSONObject json) {
        // JSON PARSING
            JSONObject workplace = null;
            try {
                // The three nested objects are fetched before any field is assigned, so if
                // workplace, workspace or location is missing, every field keeps its default.
                workplace = json.getJSONObject("workplace");
                JSONObject workspace = workplace.getJSONObject("workspace");
                JSONObject location = workspace.getJSONObject("location");
                this.id = json.getInt("id");
                this.startsAt = json.getString("starts_at");
                this.endAt = json.getString("ends_at");
                this.title = json.getString("title");
                this.attendants = json.getInt("attendants");
                this.locationName = location.getString("name");
                this.workspaceName =  workspace.getString("name");
                this.workplaceName =  workplace.getString("name");
                // For example, street "Main St", house_number "12" and city "Springfield" give
                // "Main St 12 Springfield".
                this.address = location.getString("street") + " " +
                        location.getString("house_number") + " " +
                        location.getString("city");
                this.photo = workplace.getJSONObject("photos").getString("mobile");
                this.workplaceId = workplace.getInt("id");
                // Parsed last, so any earlier JSONException leaves the initial empty Workplace in
                // place.
                this.workplace = new Workplace().init(workplace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return this;


    }

    public int getAttendants() {
        return this.attendants;
    }

    public int getWorkplaceId() {
        return this.workplaceId;
    }

    public String  getStartsAt() {
        return startsAt;
    }

    public String getEndAt() {
        return endAt;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public Workplace getWorkplace() {
        return workplace;
    }

    public String getAddress() {
        return this.address;
    }

    public String getWorkplaceName() {
        return this.workplaceName;
    }
    public String getWorkspaceName() {
        return this.workspaceName;
    }
    public String getLocationName() {
        return this.locationName;
    }

    /**
     * Maps an empty photo string to null; a photo that was never set is also returned as null.
     */
    public String getPhoto() {
        if ("".equals(this.photo) ) return null;
        return this.photo;
    }
}
