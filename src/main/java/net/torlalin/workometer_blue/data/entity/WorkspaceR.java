/*
 * Workspace row that Room stores in the WorkspaceR table, with id as primary key and snake_case
 * column names that the DAO queries name directly. The same class carries Gson annotations and is
 * passed through Parcels. location is left out of the table by @Ignore and is not parceled.
 */
package net.torlalin.workometer_blue.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity
public class WorkspaceR implements Parcelable {

    @PrimaryKey
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    @SerializedName("map_url")
    @ColumnInfo(name = "map_url")
    private String mapUrl;
    /**
     * Has a column but no Gson annotation; the DAO can change it on its own through setMapUri.
     */
    @ColumnInfo(name = "map_uri")
    private String mapUri;
    @Expose
    private int level;
    @Expose
    @SerializedName("location_id")
    @ColumnInfo(name = "location_id")
    private int locationId;
    /**
     * Neither stored nor parceled, so it stays null after a load from the database or a Parcel
     * until set.
     */
    @Ignore
    private LocationR location;

    public WorkspaceR() {
    }

    /**
     * Reads in the order writeToParcel writes; the string fields may come back null.
     */
    protected WorkspaceR(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mapUrl = in.readString();
        mapUri = in.readString();
        level = in.readInt();
        locationId = in.readInt();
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

    public void setName(String name) {
        this.name = name;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapUri() {
        return mapUri;
    }

    public void setMapUri(String mapUri) {
        this.mapUri = mapUri;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public LocationR getLocation() {
        return location;
    }

    public void setLocation(LocationR location) {
        this.location = location;
    }

    /**
     * Rebuilds workspaces through the Parcel constructor, which is also what WorkplaceR's nested
     * readParcelable relies on.
     */
    public static final Creator<WorkspaceR> CREATOR = new Creator<WorkspaceR>() {
        @Override
        public WorkspaceR createFromParcel(Parcel in) {
            return new WorkspaceR(in);
        }

        @Override
        public WorkspaceR[] newArray(int size) {
            return new WorkspaceR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order and types as read by WorkspaceR(Parcel)
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mapUrl);
        dest.writeString(mapUri);
        dest.writeInt(level);
        dest.writeInt(locationId);
    }
}
