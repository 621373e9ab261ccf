package net.torlalin.workometer_blue.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A floor or area of a location, filled from the "workspace" JSON. mapUri is the remote URL of
 * its floor map ("map_url"), null when there is none.
 */
public class Workspace implements Parcelable {

    public String mapUri;
    public Location location;
    private int id;
    private String name;
    private String level;
    private int locationId;

    public Workspace() { }

    /**
     * Carries id, name, level, location id and map URL; location is not carried.
     */
    protected Workspace(Parcel in) {
        id = in.readInt();
        name = in.readString();
        level = in.readString();
        locationId = in.readInt();
        mapUri = in.readString();
    }

    /**
     * id and name are required and throw JSONException if missing. A missing or null level,
     * map_url or location leaves the field null.
     */
    public Workspace init(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.level = jsonObject.isNull("level") ? null : jsonObject.getString("level");
        this.locationId = jsonObject.optInt("location_id");
        this.mapUri = jsonObject.isNull("map_url") ? null : jsonObject.getString("map_url");
        if (!jsonObject.isNull("location")) {
            this.location = new Location().init(jsonObject.getJSONObject("location"));
        }
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setMapUri(String mapUri) {
        this.mapUri = mapUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(level);
        dest.writeInt(locationId);
        dest.writeString(mapUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Workspace> CREATOR = new Creator<Workspace>() {
        @Override
        public Workspace createFromParcel(Parcel in) {
            return new Workspace(in);
        }

        @Override
        public Workspace[] newArray(int size) {
            return new Workspace[size];
        }
    };
}
