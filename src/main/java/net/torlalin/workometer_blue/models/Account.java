/*
 * Holds the signed-in user's profile, parsed from a JSON account object and shared through a
 * lazily created static instance. init(String) parses the text and hands it to init(JSONObject),
 * which fills fields in place on the object it is called on and returns that object for chaining.
 * writeToParcel and the Parcel constructor must handle the twelve fields in the same order.
 * CREATOR builds a new object from a Parcel, separate from the shared instance.
 */
package net.torlalin.workometer_blue.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Parcelable {

	public static Account instance;

	private int id;
	private int company_id;
	private String first_name;
	private String last_name;
	private String middle_name;
	private String login;
	private String email;
	private String settings;
	private String company_settings;
	private String profile_image;
	private String profile_image_thumbnail;

	private String full_name;

	private Account() {

	}

	private Account(Parcel in)
	{
		id = in.readInt();
		company_id = in.readInt();
		first_name = in.readString();
		last_name = in.readString();
		middle_name = in.readString();
		login = in.readString();
		email = in.readString();
		settings = in.readString();
		company_settings = in.readString();
		profile_image = in.readString();
		profile_image_thumbnail = in.readString();
		full_name = in.readString();
	}

	public static Account getInstance()
	{
		if (instance == null)
		{
			instance = new Account();
		}
		return instance;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeInt(id);
		parcel.writeInt(company_id);
		parcel.writeString(first_name);
		parcel.writeString(last_name);
		parcel.writeString(middle_name);
		parcel.writeString(login);
		parcel.writeString(email);
		parcel.writeString(settings);
		parcel.writeString(company_settings);
		parcel.writeString(profile_image);
		parcel.writeString(profile_image_thumbnail);
		parcel.writeString(full_name);
	}

	public Account init(String zAccount) throws JSONException
	{
		JSONObject oAccount = new JSONObject(zAccount);
		return init(oAccount);
	}

	/**
	 * id, company_id, first_name, last_name, middle_name, login, email, profile_image and
	 * profile_image_thumbnail are required, and a missing one throws JSONException. Fields
	 * assigned before the throw keep their new values. settings and company_settings are optional
	 * and keep their earlier value when absent.
	 */
	public Account init(JSONObject oAccount) throws JSONException
	{
		this.id = oAccount.getInt("id");
		this.company_id = oAccount.getInt("company_id");
		this.first_name = oAccount.getString("first_name");
		this.last_name = oAccount.getString("last_name");
		// A JSON null middle name becomes "". With "Ann", "B", "Lee" the full name is "Ann B Lee";
		// with an empty middle name it is "Ann Lee".
		this.middle_name = oAccount.get("middle_name") == JSONObject.NULL ? "" : oAccount.getString("middle_name");
		if (this.middle_name != null && !this.middle_name.isEmpty() && !this.middle_name.equals("")) {
			this.full_name = this.first_name + " " + this.middle_name + " " + this.last_name;
		} else {
			this.full_name = this.first_name + " " + this.last_name;
		}
		this.login = oAccount.getString("login");
		this.email = oAccount.getString("email");
		// getString turns a nested object or number into its JSON text, so settings is always held
		// as a string.
		if (oAccount.has("settings")) {
			this.settings = oAccount.getString("settings");
		}
		if (oAccount.has("company_settings")) {
			this.company_settings = oAccount.getString("company_settings");
		}
		this.profile_image = oAccount.getString("profile_image");
		this.profile_image_thumbnail = oAccount.getString("profile_image_thumbnail");

		return this;
	}

	public String getEmail() {
	    return this.email;
    }

    public String getProfileImage() {
	    return this.profile_image;
    }

	public String getProfileImageThumbnail() {
		return this.profile_image_thumbnail;
	}

	public String getLogin() {
	    return this.login;
    }

    public int getCompanyId() {
	    return this.company_id;
    }

	public String getMiddleName() {
		return this.middle_name;
	}

    public String getLastName() {
	    return this.last_name;
    }

    public String getFirstName() {
	    return this.first_name;
    }

	public String getFullName() {
		return this.full_name;
	}

	public String getSettings() {
		return this.settings;
	}

	public String getCompanySettings() {
		return this.company_settings;
	}

    public int getId() {
	    return this.id;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Account> CREATOR = new Creator<Account>() {
		@Override
		public Account createFromParcel(Parcel in) {
			return new Account(in);
		}

		@Override
		public Account[] newArray(int size) {
			return new Account[size];
		}
	};
}
