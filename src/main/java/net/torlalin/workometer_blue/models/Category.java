/*
 * A category parsed from JSON with a name, icon URL, id and an optional occupation view mode. The
 * mode is compared with OCCUPATION_VIEW_STATES (0) and OCCUPATION_VIEW_PERCENTAGES (1). As a
 * Parcelable it writes only id, name and image, in the order the Parcel constructor reads them
 * back. currentUsers starts empty on both construction paths.
 */
package net.torlalin.workometer_blue.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

	public static int OCCUPATION_VIEW_STATES = 0;
	public static int OCCUPATION_VIEW_PERCENTAGES = 1;

	public ArrayList<String> currentUsers;
	public Workspace workspace;
	public int id;
	public String name;
	private String image;
	private int occupationView;

	private LayoutInflater inflater;
	private Context mContext;

	public Category()
	{
		this.currentUsers = new ArrayList<String>();
	}

	public Category(Parcel in)
	{
		this.currentUsers = new ArrayList<String>();
		this.id = in.readInt();
		this.name = in.readString();
		this.image = in.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeString(image);
	}

	public Category init(String zCategory) throws JSONException
	{
		JSONObject oCategory = new JSONObject(zCategory);
		return init(oCategory);
	}

	public Category init(JSONObject oCategory) throws JSONException
	{
		this.name = oCategory.getString("name");
		this.image = oCategory.getString("icon_url");
		this.id = oCategory.getInt("id");
		// Without occupation_view the field stays 0, which equals OCCUPATION_VIEW_STATES.
		if (oCategory.has("occupation_view")) {
			this.occupationView = oCategory.getInt("occupation_view");
		}

		return this;
	}

	/**
	 * Caches the context and its LayoutInflater and returns this, so it can be chained after init.
	 */
	public Category setContext(Context zContext)
	{
		this.mContext = zContext;
		this.inflater = (LayoutInflater)zContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return this;
	}

	public String getName()
	{
		if (this.name == null) {
			return null;
		}
		return this.name;
	}

	/**
	 * An empty URL is also returned as null, so callers need only test for null.
	 */
	public String getImage()
	{
		if (this.image == null) {
			return null;
		}
		if (this.image.isEmpty()) {
			return null;
		}
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getOccupationView() {
		return this.occupationView;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {

		public Category createFromParcel(Parcel in) {

			return new Category(in);
		}

		public Category[] newArray(int size) {

			return new Category[size];
		}

	};
}
