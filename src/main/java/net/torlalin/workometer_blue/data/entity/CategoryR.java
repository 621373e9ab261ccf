/*
 * Plain holder for one workplace category: Gson fills its fields from server JSON by their
 * serialized names, and Room stores the same fields as columns of the CategoryR table, using the
 * no-argument constructor and the setters to rebuild rows.
 */
package net.torlalin.workometer_blue.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Workplace category filled from JSON through Gson names and cached in the CategoryR table.
 */
@Entity
public class CategoryR {

    @PrimaryKey
    private int id;
    private String name;
    /**
     * Gson reads the key icon_url, but with no ColumnInfo the Room column keeps the field name
     * iconUrl.
     */
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * 0 shows a workplace's state, 1 its occupancy percentage.
     */
    @SerializedName("occupation_view")
    private int occupationView;

    public CategoryR() {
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOccupationView() {
        return occupationView;
    }

    public void setOccupationView(int occupationView) {
        this.occupationView = occupationView;
    }
}
