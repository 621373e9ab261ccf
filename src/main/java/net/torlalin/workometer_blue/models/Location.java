/*
 * Holds one workspace location parsed from one of three JSON shapes, passes it between Android
 * components as a Parcel, and formats its price, distance, address and photo URLs for display.
 * init picks a shape by whether the object has an "id" key. Detail payloads go to initDetail, and
 * list payloads are read by init itself. initAllLocations reads a flat shape whose single photo
 * strings fill all three density slots. The Parcel constructor and writeToParcel must keep the
 * same field order, and the photo getters choose a 1x, 2x or 3x URL from the screen density
 * reported through AppContext.
 */
package net.torlalin.workometer_blue.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import net.torlalin.workometer_blue.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Parcelable {

    /**
     * Boxed, so null means never set; writeToParcel unboxes mId and mLatitude and so needs both
     * filled.
     */
    private Integer mId;
    private Double mLatitude;

    /**
     * Payloads with "id" go to initDetail; otherwise every key read with getString or
     * getJSONObject is required, and a missing one throws JSONException after the earlier fields
     * have already been assigned.
     */
    public Location init(JSONObject locationElement) throws JSONException{
        if(locationElement.has("id")){
            initDetail(locationElement);
        }else{
            mId = locationElement.getInt("location_id");
            // optDouble yields NaN and optInt yields 0 for a missing or non-numeric key, so these
            // fields are never null after this branch.
            mLatitude = locationElement.optDouble("geo_lat");
            mLongitude = locationElement.optDouble("geo_lon");
            mPhone = locationElement.getString("phone");
            mZipCode = locationElement.getString("zip_code");
            mStreet = locationElement.getString("street");
            mPricePerHour = locationElement.optDouble("price_per_hour");
            mCity = locationElement.getString("city");
            mSeatsAvailable = locationElement.optInt("seats_available");
            mHouseNumber = locationElement.getString("house_number");
            setHouseNumberExtra(locationElement.getString("house_number_extra"));
            mDistance = locationElement.optDouble("distance");
            // In this shape, both the company name and the display name come from the same "name"
            // key.
            mCompanyName = locationElement.getString("name");
            mDescription = locationElement.getString("description");
            mName = locationElement.getString("name");
            JSONObject photosElement = locationElement.getJSONObject("photos");
            mThumbsMobile = photosElement.getString("mobile");
            mThumbsMobile2x = photosElement.getString("mobile_2x");
            mThumbsMobile3x = photosElement.getString("mobile_3x");
            JSONObject detail_photoElement = locationElement.getJSONObject("detail_photos");
            mDetailPhotoMobile = detail_photoElement.getString("mobile");
            mDetailPhotoMobile2x = detail_photoElement.getString("mobile_2x");
            mDetailPhotoMobile3x = detail_photoElement.getString("mobile_3x");
            // Set only when present; otherwise msensorOccupancy keeps its previous value, which is
            // 0 on a new instance.
            if(locationElement.has("occupancy_percentage")){
                msensorOccupancy = locationElement.optInt("occupancy_percentage");
            }
        }
        return this;
    }

    /**
     * Reads the flat all-locations shape, where the price comes from "price" rather than
     * "price_per_hour" and every getString key is required.
     */
    public Location initAllLocations(JSONObject locationElement) throws JSONException{
        mId = locationElement.getInt("id");
        mName = locationElement.getString("name");
        mZipCode = locationElement.getString("zip_code");
        mStreet = locationElement.getString("street");
        mHouseNumber = locationElement.getString("house_number");
        setHouseNumberExtra(locationElement.getString("house_number_extra"));
        mCity = locationElement.getString("city");
        mPhone = locationElement.getString("phone");
        mLatitude = locationElement.optDouble("geo_lat");
        mLongitude = locationElement.optDouble("geo_lon");
        mPricePerHour = locationElement.optDouble("price");
        mSeatsAvailable = locationElement.optInt("seats_available");
        mDistance = locationElement.optDouble("distance");
        mCompanyName = locationElement.getString("name");
        mDescription = locationElement.getString("description");
        // The single "photo" URL fills all three thumbnail slots, so getThumbUri returns the same
        // URL at any screen density; "detail_photo" is copied the same way below.
        mThumbsMobile = locationElement.getString("photo");
        mThumbsMobile2x = locationElement.getString("photo");
        mThumbsMobile3x = locationElement.getString("photo");
        mDetailPhotoMobile = locationElement.getString("detail_photo");
        mDetailPhotoMobile2x = locationElement.getString("detail_photo");
        mDetailPhotoMobile3x = locationElement.getString("detail_photo");
        return this;
    }

    /**
     * Reads the detail shape, where "house_number_extra", "description", "photo" and
     * "detail_photo" are optional. Each is guarded by has(), so a missing key leaves that field as
     * it was (null on a new instance) instead of throwing.
     */
    public Location initDetail(JSONObject locationElement) throws JSONException{
        mId = locationElement.getInt("id");
        mLatitude = locationElement.optDouble("geo_lat");
        mLongitude = locationElement.optDouble("geo_lon");
        mPhone = locationElement.getString("phone");
        mZipCode = locationElement.getString("zip_code");
        mStreet = locationElement.getString("street");
        mPricePerHour = locationElement.optDouble("price_per_hour");
        mCity = locationElement.getString("city");
        mSeatsAvailable = locationElement.optInt("seats_available");
        mHouseNumber = locationElement.getString("house_number");
        if(locationElement.has("house_number_extra")){
            setHouseNumberExtra(locationElement.getString("house_number_extra"));
        }
        mDistance = locationElement.optDouble("distance");
        mCompanyName = locationElement.getString("name");
        if(locationElement.has("description")){
            mDescription = locationElement.getString("description");
        }
        mName = locationElement.getString("name");
        if(locationElement.has("photo")){
            mThumbsMobile = locationElement.getString("photo");
            mThumbsMobile2x = locationElement.getString("photo");
            mThumbsMobile3x = locationElement.getString("photo");
        }
        if (locationElement.has("detail_photo")) {
            mDetailPhotoMobile = locationElement.getString("detail_photo");
            mDetailPhotoMobile = locationElement.getString("detail_photo");
            mDetailPhotoMobile2x = locationElement.getString("detail_photo");
            mDetailPhotoMobile3x = locationElement.getString("detail_photo");
        }

        return this;
    }

    /**
     * Empty constructor for callers that then fill the object through an init method or the
     * setters.
     */
    public Location(){}

    /**
     * Lets Android rebuild Location objects, and arrays of them, from data written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<Location> CREATOR
            = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other shifts every later read.
     */
    private Location(Parcel in) {
        mId = in.readInt();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mPhone = in.readString();
        mZipCode = in.readString();
        mStreet = in.readString();
        mPricePerHour = in.readDouble();
        mCity = in.readString();
        mSeatsAvailable = in.readInt();
        mHouseNumber = in.readString();
        // Goes through setHouseNumberExtra, so a null or "null" value read back leaves the field
        // null.
        setHouseNumberExtra(in.readString());
        mDistance = in.readDouble();
        mCompanyName = in.readString();
        mDescription = in.readString();
        mName = in.readString();
        mThumbsMobile = in.readString();
        mThumbsMobile2x = in.readString();
        mThumbsMobile3x = in.readString();
        mDetailPhotoMobile = in.readString();
        mDetailPhotoMobile2x = in.readString();
        mDetailPhotoMobile3x = in.readString();
        msensorOccupancy = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeInt and writeDouble unbox the Integer and Double fields, so id, coordinates, price,
     * seats and distance must be non-null here. The init methods always set them, since getInt
     * never returns null and optDouble and optInt fall back to NaN and 0.
     */
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(mId);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        out.writeString(mPhone);
        out.writeString(mZipCode);
        out.writeString(mStreet);
        out.writeDouble(mPricePerHour);
        out.writeString(mCity);
        out.writeInt(mSeatsAvailable);
        out.writeString(mHouseNumber);
        out.writeString(mHouseNumberExtra);
        out.writeDouble(mDistance);
        out.writeString(mCompanyName);
        out.writeString(mDescription);
        out.writeString(mName);
        out.writeString(mThumbsMobile);
        out.writeString(mThumbsMobile2x);
        out.writeString(mThumbsMobile3x);
        out.writeString(mDetailPhotoMobile);
        out.writeString(mDetailPhotoMobile2x);
        out.writeString(mDetailPhotoMobile3x);
        out.writeInt(msensorOccupancy);
    }

    public Integer getId(){
        return mId;
    }

    public String getName(){
        return mName;
    }


    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getStreet() {
        return mStreet;
    }

    public Double getPricePerHour() {
        return mPricePerHour;
    }

    /**
     * Returns "" for an unknown price, including the NaN that optDouble leaves for a missing key.
     * Otherwise it returns a euro sign and two decimals in the default locale, so 12.5 gives the
     * euro sign followed by "12.50".
     */
    public String getPricePerHourFormatted() {
        if(getPricePerHour() == null || getPricePerHour().isNaN()){
            return "";
        }
        return "\u20ac" + String.format("%.2f", getPricePerHour());
    }

    public String getCity() {
        return mCity;
    }

    public Integer getSeatsAvailable() {
        return mSeatsAvailable;
    }

    public String getHouseNumber() {
        return mHouseNumber;
    }

    public String getHouseNumberExtra() {
        if(mHouseNumberExtra == null){
            return "";
        }
        return mHouseNumberExtra;
    }

    public Double getDistance() {
        return mDistance;
    }
    /**
     * Null gives "" but NaN (a missing "distance" key) gives null, so callers must handle both.
     * Otherwise the result has one decimal plus " km", so 3.46 gives "3.5 km".
     */
    public String getDistanceFormatted() {
        if(getDistance()== null){
            return "";
        }else if(getDistance().isNaN()){
            return null;
        }
        return String.format("%.1f", mDistance) + " km";
    }

    public String getCompanyName() {        return mCompanyName;    }

    /**
     * Maps null, and the literal text "null" that getString returns for a JSON null, to "".
     */
    public String getDescription() {
        if (mDescription == null || mDescription.equals("null")) {
            return "";
        }
        return mDescription;
    }

    /**
     * Joins street, house number and extra with single spaces, skipping a null street or house
     * number; "Main St", "12" and "B" give "Main St 12 B".
     */
    public String getAddressLine(){
        String address = "";
        if(getStreet() != null){
            address += getStreet();
        }
        if(getHouseNumber() != null){
            address += " " + getHouseNumber();
        }
        if(getHouseNumberExtra() != null){
            address += " " + getHouseNumberExtra();
        }
        return address;
    }

    /**
     * Returns null unless all three thumbnail URLs are non-empty. Otherwise it picks by
     * densityDpi: at least DENSITY_XXHIGH (480) gives 3x, at least DENSITY_XHIGH (320) gives 2x,
     * and anything lower gives 1x, so a 420 dpi screen gets the 2x URL.
     */
    public String getThumbUri() {
        if(TextUtils.isEmpty(mThumbsMobile) || TextUtils.isEmpty(mThumbsMobile2x) || TextUtils.isEmpty(mThumbsMobile3x)){
            return null;
        }
        //Retrieve the pixel density for the current device so we can
        // either return the mobile2x or the mobile3x image for higher pixel densities
        Integer pixelDensity = AppContext.instance().getResources().getDisplayMetrics().densityDpi;

        if(pixelDensity >= DisplayMetrics.DENSITY_XXHIGH){
            return mThumbsMobile3x;
        }else if(pixelDensity >= DisplayMetrics.DENSITY_XHIGH){
            return mThumbsMobile2x;
        }else{
            return mThumbsMobile;
        }

    }

    /**
     * Uses the same density thresholds as getThumbUri, but this guard checks only for null, so an
     * empty URL string is returned as it is.
     */
    public String getDetailPhotoUri() {
        if(mDetailPhotoMobile == null || mDetailPhotoMobile2x == null || mDetailPhotoMobile3x == null){
            return null;
        }
        //Retrieve the pixel density for the current device so we can
        // either return the mobile2x or the mobile3x image for higher pixel densities
        Integer pixelDensity = AppContext.instance().getResources().getDisplayMetrics().densityDpi;

        if(pixelDensity >= DisplayMetrics.DENSITY_XXHIGH){
            return mDetailPhotoMobile3x;
        }else if(pixelDensity >= DisplayMetrics.DENSITY_XHIGH){
            return mDetailPhotoMobile2x;
        }else{
            return mDetailPhotoMobile;
        }

    }

    /**
     * Ignores null and the text "null", so a missing value never overwrites an extra already
     * stored.
     */
    public void setHouseNumberExtra(String mHouseNumberExtra) {
        if(!"null".equals(mHouseNumberExtra) & mHouseNumberExtra != null) {
            this.mHouseNumberExtra = mHouseNumberExtra;
        }
    }

    private String mPhone;
    private String mZipCode;
    private String mStreet;
    private Double mPricePerHour;
    private String mCity;
    private Integer mSeatsAvailable;
    private String mHouseNumber;
    private String mHouseNumberExtra;
    private Double mDistance;
    private String mCompanyName;
    private String mDescription;
    private String mName;
    /**
     * Photo URLs per density: the plain one below DENSITY_XHIGH, 2x from DENSITY_XHIGH, 3x from
     * DENSITY_XXHIGH.
     */
    private String mThumbsMobile;
    private String mThumbsMobile2x;
    private String mThumbsMobile3x;
    private String mDetailPhotoMobile;
    private String mDetailPhotoMobile2x;
    private String mDetailPhotoMobile3x;
    private Double mLongitude;

    public void setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public void setLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public void setZipCode(String mZipCode) {
        this.mZipCode = mZipCode;
    }

    public void setStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public void setPricePerHour(Double mPricePerHour) {
        this.mPricePerHour = mPricePerHour;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setSeatsAvailable(Integer mSeatsAvailable) {
        this.mSeatsAvailable = mSeatsAvailable;
    }

    public void setHouseNumber(String mHouseNumber) {
        this.mHouseNumber = mHouseNumber;
    }

    public void setDistance(Double mDistance) {
        this.mDistance = mDistance;
    }

    public void setCompanyName(String mCompanyName) {
        this.mCompanyName = mCompanyName;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setThumbsMobile(String mThumbsMobile) {
        this.mThumbsMobile = mThumbsMobile;
    }

    public void setThumbsMobile2x(String mThumbsMobile2x) {
        this.mThumbsMobile2x = mThumbsMobile2x;
    }

    public void setThumbsMobile3x(String mThumbsMobile3x) {
        this.mThumbsMobile3x = mThumbsMobile3x;
    }

    public void setDetailPhotoMobile(String mDetailPhotoMobile) {
        this.mDetailPhotoMobile = mDetailPhotoMobile;
    }

    public void setDetailPhotoMobile2x(String mDetailPhotoMobile2x) {
        this.mDetailPhotoMobile2x = mDetailPhotoMobile2x;
    }

    public void setDetailPhotoMobile3x(String mDetailPhotoMobile3x) {
        this.mDetailPhotoMobile3x = mDetailPhotoMobile3x;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * Occupancy percentage, a primitive so it defaults to 0 and parcels without unboxing. Among
     * the JSON readers, only the list branch of init sets it.
     */
    private int msensorOccupancy;

    public int getSensorOccupancy() {
        return msensorOccupancy;
    }

    public void setSensorOccupancy(int msensorOccupancy){
        this.msensorOccupancy = msensorOccupancy;
    }
}
