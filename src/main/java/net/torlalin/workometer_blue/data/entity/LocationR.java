/*
 * Plain holder for one location: Gson fills it from server JSON, where most keys differ from the
 * field names and are mapped with SerializedName, and Room stores it in the LocationR table
 * through the no-argument constructor and the setters. Fields without SerializedName, such as
 * name, phone, city, distance and occupancy, are read from JSON keys equal to their names.
 */
package net.torlalin.workometer_blue.data.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * Location filled from JSON through Gson names and cached in the LocationR table. Latitude and
 * longitude are kept as text, as the table stores them; distance is in km.
 */
@Entity
public class LocationR {

    /**
     * Room primary key taken from the server's id as is, since autoGenerate is not set.
     */
    @PrimaryKey
    private int id;
    private String name;
    /**
     * Only the JSON key changes here; the Room column is still named companyName, unlike photo_url
     * and detail_photo_url below, whose ColumnInfo gives the columns the snake-case names too.
     */
    @SerializedName("company_name")
    private String companyName;
    /**
     * Coordinates stay strings, so code that measures with them has to parse them and cope with a
     * null or malformed value.
     */
    @SerializedName("geo_lat")
    private String latitude;
    @SerializedName("geo_lon")
    private String longitude;
    private String phone;
    @SerializedName("zip_code")
    private String zipCode;
    private String street;
    @SerializedName("house_number")
    private String houseNumber;
    @SerializedName("house_number_extra")
    private String houseNumberExtra;
    private String city;
    private String description;
    /**
     * Boxed Double, so a missing or null price stays null; a caller unboxing it to double would
     * throw a NullPointerException.
     */
    @SerializedName("price_per_hour")
    private Double pricePerHour;
    /**
     * Primitive int, so a missing key leaves 0, which cannot be told apart from a real zero.
     */
    @SerializedName("seats_available")
    private int seatsAvailable;
    /**
     * Also boxed, and null when the JSON carries no distance.
     */
    private Double distance;
    @SerializedName("photo_url")
    @ColumnInfo(name = "photo_url")
    private String photoUrl;
    @SerializedName("detail_photo_url")
    @ColumnInfo(name = "detail_photo_url")
    private String detailPhotoUrl;
    /**
     * Primitive int read from the key occupancy; a missing key gives 0.
     */
    private int occupancy;

    /**
     * Room and Gson both create empty instances through this constructor before filling the
     * fields.
     */
    public LocationR() {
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getHouseNumberExtra() {
        return houseNumberExtra;
    }

    public void setHouseNumberExtra(String houseNumberExtra) {
        this.houseNumberExtra = houseNumberExtra;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getPricePerHour() {
        return pricePerHour;
    }

    public void setPricePerHour(Double pricePerHour) {
        this.pricePerHour = pricePerHour;
    }

    public int getSeatsAvailable() {
        return seatsAvailable;
    }

    public void setSeatsAvailable(int seatsAvailable) {
        this.seatsAvailable = seatsAvailable;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDetailPhotoUrl() {
        return detailPhotoUrl;
    }

    public void setDetailPhotoUrl(String detailPhotoUrl) {
        this.detailPhotoUrl = detailPhotoUrl;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }
}
