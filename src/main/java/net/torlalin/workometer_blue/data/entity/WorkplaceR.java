/*
 * Holds one workplace and carries Gson annotations, where @SerializedName maps JSON keys such as
 * full_tag_code onto fields. It is also a Parcelable: writeToParcel and the Parcel constructor
 * copy the fields between Android components. A Parcel carries no field names, so both methods
 * must handle the same fields in the same order and with the same types. Nullable Boolean and
 * Double fields get a leading marker byte so that null survives the round trip. lastRequest,
 * category and workplaceSession are not written, so a copy rebuilt from a Parcel has them null,
 * while workspace travels as a nested Parcelable.
 */
package net.torlalin.workometer_blue.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.threeten.bp.Instant;

public class WorkplaceR implements Parcelable {
    @Expose
    private int id;
    @Expose
    private String name;
    /**
     * Starts at 1 for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it from the stream.
     */
    @Expose
    private int seats = 1;
    @SerializedName("full_tag_code")
    private String fullTagCode;
    /**
     * Nested workspace, written with writeParcelable, so a null workspace round-trips as null.
     */
    private WorkspaceR workspace;
    @Expose
    public boolean favorite;
    @Expose
    private String description;
    @Expose
    private String description1;
    @Expose
    private String description2;
    @SerializedName("tag_code")
    private String tagCode;
    @Expose
    private String notice;
    @SerializedName("time_unit")
    private int timeUnit;
    /**
     * Boxed so it can be absent; it is parceled behind a marker byte through writeNullableDouble.
     */
    @SerializedName("time_offset")
    private Double timeOffset;
    private String level;
    @Expose
    private String status;
    @Expose
    private Double price;
    private Double price_per_hour;
    @SerializedName("booking_state")
    private String bookingState;
    @SerializedName("session_state")
    private String sessionState;
    /**
     * Three states, null for unknown plus true and false; both isFree() and getFree() return it.
     */
    public Boolean isFree;
    /**
     * null means nothing was reported, and isAvailable treats that as available.
     */
    @Expose
    private Boolean unavailable;
    /**
     * Not written to the Parcel, so it is null on a rebuilt copy.
     */
    private Instant lastRequest;
    private int sensorOccupancy;
    @SerializedName("latitude")
    private Double latitude;
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("photo_url")
    private String photoUrl;
    /**
     * Parceled as a plain int, whereas the category object itself is not.
     */
    private int categoryId;
    private CategoryR category;
    @Expose
    private String stage;
    private int workspaceId;
    /**
     * Map position as floats, read from map_x_coord and map_y_coord.
     */
    @SerializedName("map_x_coord")
    public float xCoord;
    @SerializedName("map_y_coord")
    public float yCoord;
    @Expose
    private String marker;

    /**
     * Filled from the active_session key and not parceled.
     */
    @SerializedName("active_session")
    private WorkplaceSessionR workplaceSession;

    public WorkplaceR() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field has to be added
     * at the same position in both methods.
     */
    protected WorkplaceR(Parcel in) {
        id = in.readInt();
        name = in.readString();
        fullTagCode = in.readString();
        tagCode = in.readString();
        xCoord = in.readFloat();
        yCoord = in.readFloat();
        favorite = in.readByte() != 0;
        level = in.readString();
        description = in.readString();
        description1 = in.readString();
        description2 = in.readString();
        status = in.readString();
        byte _isFree = in.readByte();
        // Marker byte: 0 reads as null, 1 as true, anything else as false; a stored 2 becomes
        // Boolean.FALSE.
        isFree = _isFree == 0 ? null : _isFree == 1;
        byte _occupied = in.readByte();
        unavailable = _occupied == 0 ? null : _occupied == 1;
        seats = in.readInt();
        notice = in.readString();
        timeUnit = in.readInt();
        // A 0 marker means the value was null and no double follows; otherwise the double comes
        // next, as writeNullableDouble wrote it.
        if (in.readByte() == 0) {
            timeOffset = null;
        } else {
            timeOffset = in.readDouble();
        }
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readDouble();
        }
        if (in.readByte() == 0) {
            price_per_hour = null;
        } else {
            price_per_hour = in.readDouble();
        }
        bookingState = in.readString();
        sessionState = in.readString();
        sensorOccupancy = in.readInt();
        if (in.readByte() == 0) {
            latitude = null;
        } else {
            latitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            longitude = null;
        } else {
            longitude = in.readDouble();
        }
        photoUrl = in.readString();
        categoryId = in.readInt();
        workspaceId = in.readInt();
        // Uses WorkspaceR's class loader so the nested object can be rebuilt.
        workspace = in.readParcelable(WorkspaceR.class.getClassLoader());
        stage = in.readString();
        marker = in.readString();
    }

    public static final Creator<WorkplaceR> CREATOR = new Creator<WorkplaceR>() {
        @Override
        public WorkplaceR createFromParcel(Parcel in) {
            return new WorkplaceR(in);
        }

        @Override
        public WorkplaceR[] newArray(int size) {
            return new WorkplaceR[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeats() {
        return seats;
    }

    public Boolean isFree() {
        return isFree;
    }

    /**
     * Only an explicit TRUE in unavailable gives false; null and false both give true.
     */
    public Boolean isAvailable() {
        return !Boolean.TRUE.equals(unavailable);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public Double getPrice() {
        return price;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getNotice() {
        return notice;
    }

    public String getDescription() {
        return description;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public Double getTimeOffset() {
        return timeOffset;
    }

    /**
     * True only when tagCode is exactly "HOME", with case mattering; a null tagCode gives false.
     */
    public boolean allowCheckingWithoutGeofencing() {
        return tagCode != null && tagCode.equals("HOME");
    }

    public Instant getLastRequest() {
        return lastRequest;
    }

    public void setLastRequest(Instant lastRequest) {
        this.lastRequest = lastRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullTagCode() {
        return fullTagCode;
    }

    public void setFullTagCode(String fullTagCode) {
        this.fullTagCode = fullTagCode;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public float getxCoord() {
        return xCoord;
    }

    public void setxCoord(float xCoord) {
        this.xCoord = xCoord;
    }

    public float getyCoord() {
        return yCoord;
    }

    public void setyCoord(float yCoord) {
        this.yCoord = yCoord;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription1() {
        return description1;
    }

    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getFree() {
        return isFree;
    }

    public void setFree(Boolean free) {
        isFree = free;
    }

    public Boolean getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(Boolean unavailable) {
        this.unavailable = unavailable;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTimeOffset(Double timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice_per_hour() {
        return price_per_hour;
    }

    public void setPrice_per_hour(Double price_per_hour) {
        this.price_per_hour = price_per_hour;
    }

    public String getBookingState() {
        return bookingState;
    }

    public void setBookingState(String bookingState) {
        this.bookingState = bookingState;
    }

    public String getSessionState() {
        return sessionState;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    public int getSensorOccupancy() {
        return sensorOccupancy;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setSensorOccupancy(int sensorOccupancy) {
        this.sensorOccupancy = sensorOccupancy;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public CategoryR getCategory() {
        return category;
    }

    public void setCategory(CategoryR category) {
        this.category = category;
    }

    public int getWorkspaceId() {
        return workspaceId;
    }

    public void setWorkspaceId(int workspaceId) {
        this.workspaceId = workspaceId;
    }

    public WorkspaceR getWorkspace() {
        return workspace;
    }

    public void setWorkspace(WorkspaceR workspace) {
        this.workspace = workspace;
    }

    /**
     * Builds a LatLng only when both coordinates are set; if either is null the result is null, so
     * callers must check for it.
     */
    public LatLng getPosition() {
        if (latitude != null && longitude != null) {
            return new LatLng(latitude, longitude);
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order and types must match the Parcel constructor one for one.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(fullTagCode);
        dest.writeString(tagCode);
        dest.writeFloat(xCoord);
        dest.writeFloat(yCoord);
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeString(level);
        dest.writeString(description);
        dest.writeString(description1);
        dest.writeString(description2);
        dest.writeString(status);
        // Tri-state encoding: null writes 0, true writes 1 and false writes 2, which the
        // constructor decodes.
        dest.writeByte((byte) (isFree == null ? 0 : isFree ? 1 : 2));
        dest.writeByte((byte) (unavailable == null ? 0 : unavailable ? 1 : 2));
        dest.writeInt(seats);
        dest.writeString(notice);
        dest.writeInt(timeUnit);
        writeNullableDouble(dest, timeOffset);
        writeNullableDouble(dest, price);
        writeNullableDouble(dest, price_per_hour);
        dest.writeString(bookingState);
        dest.writeString(sessionState);
        dest.writeInt(sensorOccupancy);
        writeNullableDouble(dest, latitude);
        writeNullableDouble(dest, longitude);
        dest.writeString(photoUrl);
        dest.writeInt(categoryId);
        dest.writeInt(workspaceId);
        // Passes flags through to the nested workspace, which is written with its class name so it
        // can be rebuilt.
        dest.writeParcelable(workspace, flags);
        dest.writeString(stage);
        dest.writeString(marker);
    }

    /**
     * Writes 0 for null, or 1 followed by the value; the constructor reads this marker before
     * deciding whether to read a double.
     */
    private static void writeNullableDouble(Parcel dest, Double value) {
        if (value == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(value);
        }
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public WorkplaceSessionR getWorkplaceSession() {
        return workplaceSession;
    }

    public void setWorkplaceSession(WorkplaceSessionR workplaceSession) {
        this.workplaceSession = workplaceSession;
    }
}
