/*
 * Builds a workplace model from a server JSON object and lets it pass between Android components
 * as a Parcelable. init fills fields one key at a time and replaces missing or invalid values with
 * defaults: time unit 1, time offset 0.5, prices 0.0, empty stage and marker, and an empty
 * Category. Workspace, Location and Category are nested by calling their own init. Position and
 * photo choice read app-wide state through AppContext, which supplies either the user's saved geo
 * coordinates or the display density. writeToParcel and the Parcel constructor must keep the same
 * field order, and only part of the state travels through a parcel.
 */
package net.torlalin.workometer_blue.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;

import net.torlalin.workometer_blue.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Workplace implements Parcelable {

    private LayoutInflater inflater;
    private Context mContext;

    public int id;
    /**
     * Filled by init from current_users. Each init call appends, so a second call keeps the
     * earlier entries too.
     */
    public ArrayList<String> currentUsers = new ArrayList<String>();

    public Workspace workspace;

    public int availability;

    /**
     * Defaults to 1 so the zone occupancy division in init has a nonzero divisor when the JSON
     * gives no seats.
     */
    private int seats = 1;
    public String name;

    public String fullTagCode;

    public Category category;

    public String description1;
    public String description2;

    public String tagCode;

    private Location location;

    private String notice;
    private String description;
    /**
     * After init this is at least 1, and timeOffset is positive.
     */
    private int timeUnit;
    private Double timeOffset;
    public boolean favorite;

    private String level;

    /**
     * Both prices are 0.0 when their keys are absent, and NaN when present but not numeric,
     * because optDouble returns NaN.
     */
    private Double price;
    private Double price_per_hour;
    public String status;
	/**
	 * Stays null until a status arrives, so isFree() can return null.
	 */
	public Boolean isFree;
	public String bookingState;
	public String sessionState;
	public String stage;
	/**
	 * Null means never reported, and isAvailable treats null like false.
	 */
	public Boolean unavailable;
	public String marker;
    private String activeSessionId;

	public float xCoord;
	public float yCoord;
	private Double mLatitude;
	private Double mLongitude;
	private String mDetailPhotoMobile;
	private String mDetailPhotoMobile2x;
	private String mDetailPhotoMobile3x;

	/**
	 * mSensorOccupancy is the server's percentage; mZoneOccupancy is derived in init from seats
	 * and availability.
	 */
	private int mSensorOccupancy;
	private float mZoneOccupancy;

    /**
     * Parses the string and delegates to init(JSONObject); a malformed string throws JSONException
     * before any field changes.
     */
    public Workplace init(String json) throws JSONException {
        return this.init(new JSONObject(json));
    }

    /**
     * Most keys are read only when present, so a partial object leaves the other fields untouched
     * or at the defaults set here. getString and getInt still throw JSONException when a present
     * key has the wrong type, and fields set before that key stay changed.
     */
    public Workplace init(JSONObject jsonObject) throws JSONException {
        if(jsonObject.has("id")){ this.id = jsonObject.getInt("id"); }

        if(jsonObject.has("workspace")) {
            workspace = (new Workspace()).init(jsonObject.getJSONObject("workspace"));
            
            // Location comes from inside the workspace object, not the top level, and only when
            // the workspace carries one.
            if(jsonObject.getJSONObject("workspace").has("location"))
                this.location = (new Location()).init(jsonObject.getJSONObject("workspace").getJSONObject("location"));
        }

        if(jsonObject.has("current_users")) {
            JSONArray usersArray = jsonObject.getJSONArray("current_users");
            for(int i=0; i< usersArray.length(); i++) {
                currentUsers.add(usersArray.getString(i));
            }
        }

        if(jsonObject.has("time_unit") && !jsonObject.isNull("time_unit")) {
            // Clamps to at least 1: 0 or -3 becomes 1, and 15 stays 15.
            if(jsonObject.getInt("time_unit") < 1)
                this.timeUnit = 1;
            else
                this.timeUnit = jsonObject.getInt("time_unit");
        }
        else
            this.timeUnit = 1;

        if(jsonObject.has("time_offset") && !jsonObject.isNull("time_offset")) {
            // A zero or negative offset becomes 0.5: -1 gives 0.5, and 0.25 stays 0.25.
            if(jsonObject.optDouble("time_offset") <= 0) {
                this.timeOffset = 0.5d;
            }
            else
                this.timeOffset = jsonObject.optDouble("time_offset");
        }
        else {
            this.timeOffset = 0.5d;
        }

        if(jsonObject.has("notice")) {
            this.notice = jsonObject.getString("notice");
        }

        // JSON null is skipped, so description stays null instead of holding text.
        if(jsonObject.has("description") && !jsonObject.isNull("description")) {
            this.description = jsonObject.getString("description");
        }

        if(jsonObject.has("description1")) { this.description1 = jsonObject.getString("description1"); }
        if(jsonObject.has("description2")) { this.description2 = jsonObject.getString("description2"); }

        if(jsonObject.has("price")) { this.price = jsonObject.optDouble("price"); }
        else { this.price = 0.0; }

        if(jsonObject.has("price_per_hour")) { this.price_per_hour = jsonObject.optDouble("price_per_hour"); }
        else { this.price_per_hour = 0.0; }

        if(jsonObject.has("name")) { this.name = jsonObject.getString("name");}
		if(jsonObject.has("full_tag_code")) { this.fullTagCode = jsonObject.getString("full_tag_code");}

        if(jsonObject.has("tag_code")) { this.tagCode = jsonObject.getString("tag_code");}

        if(jsonObject.has("id")) { this.id = jsonObject.getInt("id");}

		if(jsonObject.has("map_x_coord")) { this.xCoord = (float) jsonObject.optDouble("map_x_coord"); }
		if(jsonObject.has("map_y_coord")) { this.yCoord = (float) jsonObject.optDouble("map_y_coord"); }
		if(jsonObject.has("status")) {
			this.status = jsonObject.optString("status");
			// Only the exact status "inuse" marks the workplace as taken; any other status,
			// including an empty one, counts as free.
			this.isFree = !status.equals("inuse");
		}

        if(jsonObject.has("unavailable")) { this.unavailable = jsonObject.optBoolean("unavailable"); }

		if(jsonObject.has("stage")) { this.stage = jsonObject.optString("stage"); } else { this.stage = ""; }
		if(jsonObject.has("marker")) { this.marker = jsonObject.optString("marker"); } else { this.marker = ""; }
		Log.i("Workplace", "marker value " + this.marker);
        // Must run before available_places_for_date below, because the zone occupancy divides by
        // seats.
        if(jsonObject.has("seats") && !jsonObject.isNull("seats")) {
            this.seats = jsonObject.getInt("seats");
        }

        if(jsonObject.has("category") && !jsonObject.isNull("category")) {
            this.category = (new Category()).init(jsonObject.getJSONObject("category"));
        }
        else
        {
            // The fallback means init never leaves category null.
            this.category = new Category();
        }

		if(jsonObject.has("favorite")) {
			this.favorite = jsonObject.getBoolean("favorite");
		}

		if(jsonObject.has("photos")) {
			JSONObject photosObject = jsonObject.optJSONObject("photos");
			// When photos is an object, all three keys must exist, or getString throws.
			if(photosObject != null) {
				mDetailPhotoMobile = photosObject.getString("mobile");
				mDetailPhotoMobile2x = photosObject.getString("mobile_2x");
				mDetailPhotoMobile3x = photosObject.getString("mobile_3x");
			}
		}

		// The single photo_url fills all three densities, but only when no photos object supplied
		// one.
		if((mDetailPhotoMobile == null) && jsonObject.has("photo_url")) {
			mDetailPhotoMobile = jsonObject.getString("photo_url");
			mDetailPhotoMobile2x = jsonObject.getString("photo_url");
			mDetailPhotoMobile3x = jsonObject.getString("photo_url");
		}

		if(jsonObject.has("booking_state")) { this.bookingState = jsonObject.getString("booking_state");}

		if(jsonObject.has("session_state")) { this.sessionState = jsonObject.getString("session_state");}

		if(jsonObject.has("occupancy_percentage")) {
			this.mSensorOccupancy = jsonObject.getInt("occupancy_percentage");
		}

		if(jsonObject.has("available_places_for_date")) {
			this.availability = jsonObject.getInt("available_places_for_date");
			// Percentage of seats taken, computed in float: seats 4 and availability 1 give 100 *
			// 3 / 4 = 75.0.
			this.mZoneOccupancy = 100.0f * (seats - this.availability)/seats;
		}

		// A HOME workplace takes its position from the user's saved geo coordinates instead of the
		// JSON. If none are saved, the position stays unset.
		if(tagCode != null && tagCode.equals("HOME")) {
			HashMap<String, Float> geo = AppContext.instance().getPreferences().getUserGeoCoordinates();
			if(geo != null) {
				this.mLatitude = (double) geo.get("geo_lat");
				this.mLongitude = (double) geo.get("geo_lon");
			}
		} else {
			// Longitude is read only when latitude is present, and a missing longitude then
			// becomes NaN from optDouble.
			if(jsonObject.has("latitude")) {
				this.mLatitude = jsonObject.optDouble("latitude");
				this.mLongitude = jsonObject.optDouble("longitude");
			}
		}

        if(jsonObject.has("active_session")) {
            JSONObject activeSessionObject = jsonObject.optJSONObject("active_session");
            if(activeSessionObject != null) {
                // The session id is kept as a string built from the integer id.
                this.activeSessionId = String.valueOf(activeSessionObject.getInt("id"));
            }
        }

        return this;
    }

    /**
     * Joins the parts as "fullTagCode, name"; a null part appears as the text "null".
     */
    public String getRowString() {
        String str = this.fullTagCode + ", " + this.name;
        return str;
    }

    /**
     * Stores the context and looks up its layout inflater, returning this so the call can be
     * chained.
     */
    public Workplace setContext(Context mContext) {
        this.mContext = mContext;

        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return this;
    }

	public String getDetailPhotoUri() {
		// Returns null unless all three variants are non-empty, so a partial set never yields a
		// URL.
		if(mDetailPhotoMobile == null || mDetailPhotoMobile2x == null || mDetailPhotoMobile3x == null
				|| mDetailPhotoMobile.isEmpty() || mDetailPhotoMobile2x.isEmpty() || mDetailPhotoMobile3x.isEmpty()) { return null; }
		Integer densityDpi = AppContext.instance().getResources().getDisplayMetrics().densityDpi;

		// Picks by screen density: 480 dpi or more gets the 3x image, 320 up to 479 gets 2x, and
		// anything lower gets the base image. For example, a 420 dpi screen gets 2x.
		if(densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
			return mDetailPhotoMobile3x;
		} else if(densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
			return mDetailPhotoMobile2x;
		}
		return mDetailPhotoMobile;
	}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

	public Boolean isFree(){
		return isFree;
	}

	public Boolean isAvailable(){
		// Null counts as available; only an explicit true makes the workplace unavailable.
		return unavailable == null || !unavailable;
	}

	public void setUnavailable(Boolean unavailable) {this.unavailable = unavailable;}

	public String getStage(){
		return stage;
	}
	
	public void setStage(String stage){
		this.stage = stage;
	}

	public String getMarker(){
		return marker;
	}

	public void setMarker(String marker){
		this.marker = marker;
	}

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

	public String getCategoryName() {
		// init always sets category, so null is seen only before init or after setCategory(null).
		if(this.category == null) return null;
		return this.category.getName();
	}

    public boolean getFavorite() {
        return this.favorite;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPricePerHour() {
        // Falls back to the location's hourly price when this value is null or NaN, and location
        // must then be non-null. Because init turns a missing key into 0.0, the fallback comes
        // from a non-numeric value or an explicit null set through a setter.
        if(price_per_hour == null || price_per_hour.isNaN()) {
            return location.getPricePerHour();
        }
        return price_per_hour;
    }

    public void setPricePerHour(Double price_per_hour) {
        this.price_per_hour = price_per_hour;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Workplace() { }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setFree(Boolean avaliable) {
        isFree = avaliable;
    }

    public void setPrice_per_hour(Double price_per_hour) {
        this.price_per_hour = price_per_hour;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDescription() {
        return description;
    }

    public int getTimeUnit() {
        return this.timeUnit;
    }

    public Double getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(Double timeOffset) {
        this.timeOffset = timeOffset;
    }

	public int getSensorOccupancy() {
		return this.mSensorOccupancy;
	}

	public void setSensorOccupancy(int sensorOccupancy) {
		this.mSensorOccupancy = sensorOccupancy;
	}

	public int getZoneOccupancy() {
		// Truncates toward zero, so 75.9 becomes 75.
		return (int)this.mZoneOccupancy;
	}

	public void setZoneOccupancy(int zoneOccupancy) {
		this.mZoneOccupancy = zoneOccupancy;
	}

	/**
	 * Null until init stores coordinates, which come from the JSON or, for HOME, from the saved
	 * preferences.
	 */
	public LatLng getPostion() {
		if(mLatitude == null || mLongitude == null) return null;
		return new LatLng(mLatitude, mLongitude);
	}

	/**
	 * workspace must be non-null. Its level replaces this one only when the workspace has one.
	 */
	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
        if(workspace.getLevel() != null) {
            this.level = this.workspace.getLevel();
        }
	}

    public Workspace getWorkspace() { return workspace; }

    /**
     * True only for the HOME tag, the same case in which init takes the position from the user's
     * saved coordinates.
     */
    public boolean allowCheckingWithoutGeofencing() {
        return this.tagCode != null && this.tagCode.equals("HOME");
    }

    /**
     * Reads in exactly the order writeToParcel writes. currentUsers, favorite, map coordinates,
     * isFree, position, photos and both occupancies are not carried, so they come back at their
     * defaults.
     */
    public Workplace(Parcel in){
        this.id = in.readInt();

        this.seats = in.readInt();
        this.name = in.readString();

        this.fullTagCode = in.readString();

        this.workspace = in.readParcelable(Workspace.class.getClassLoader());

        this.category = in.readParcelable(Category.class.getClassLoader());

        this.description1 = in.readString();
        this.description2 = in.readString();

        this.tagCode = in.readString();

        this.location = in.readParcelable(Location.class.getClassLoader());

        this.notice = in.readString();
        this.description = in.readString();
        this.timeUnit = in.readInt();
        this.timeOffset = in.readDouble();

        this.level = in.readString();

        this.price = in.readDouble();
        this.price_per_hour = in.readDouble();
        this.status = in.readString();
        this.bookingState = in.readString();
        this.sessionState = in.readString();
        // readValue restores null as well as true and false, matching writeValue.
        this.unavailable = (Boolean) in.readValue(null);
        this.stage = in.readString();

        this.marker = in.readString();

        this.activeSessionId = in.readString();

        this.availability = in.readInt();
    }

    public void setFullTagCode(String fullTagCode) {
        this.fullTagCode = fullTagCode;
    }

    public String getActiveSessionId() {
        return activeSessionId;
    }

    public static final Creator<Workplace> CREATOR = new Creator<Workplace>() {
        @Override
        public Workplace createFromParcel(Parcel in) { return new Workplace(in); }

        @Override
        public Workplace[] newArray(int size) {
            return new Workplace[size];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // timeOffset, price and price_per_hour are written as primitive doubles, so they must be
        // non-null. init sets all three, while the default constructor leaves them null.
        dest.writeInt(this.id);

        dest.writeInt(this.seats);
        dest.writeString(this.name);

        dest.writeString(this.fullTagCode);

        dest.writeParcelable(this.workspace, 0);

        dest.writeParcelable(this.category, 0);

        dest.writeString(this.description1);
        dest.writeString(this.description2);

        dest.writeString(this.tagCode);

        dest.writeParcelable(this.location, 0);

        dest.writeString(this.notice);
        dest.writeString(this.description);
        dest.writeInt(this.timeUnit);
        dest.writeDouble(this.timeOffset);

        dest.writeString(this.level);

        dest.writeDouble(this.price);
        dest.writeDouble(this.price_per_hour);
        dest.writeString(this.status);
        dest.writeString(this.bookingState);
        dest.writeString(this.sessionState);
        dest.writeValue(this.unavailable);
        dest.writeString(this.stage);

        dest.writeString(this.marker);

        dest.writeString(this.activeSessionId);

        dest.writeInt(this.availability);
    }
}
