/*
 * Tracks one detected beacon and ties its estimated distance to a workplace session on the server.
 * Each call to update feeds the RSSI into Measurements and sets the shared CheckinState to 1
 * inside the preferred distance or 0 beyond the checkout distance. checkin, checkout and
 * checkInitialStatus send asynchronous API requests whose ResultHandler callbacks later write
 * mHasSession, mActiveSessionId, mWorkplaceId and the asset fields, so these fields can change
 * after the calling method has returned. The constructor starts checkInitialStatus, so a session
 * already open on the server is taken over instead of a second one being started.
 */
package net.torlalin.workometer_blue.BLE;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a single beacon and its attributes
 */
public class BLEDevice {
    // General attributes
    private String TAG = "BLEScanner";
    private String mName;
    private String mAddress;
    
    /**
     * Last raw RSSI passed in; the smoothed value lives in mMeasurements.
     */
    private int mRssi;
    /**
     * Element 1 is appended to the check-in and check-out notifications, so the array needs at
     * least two entries once a session call succeeds.
     */
    private String[] mIbeacon;
    private Workplace mWorkplace;
    private String mAssetName;

    // Custom measurement objects
    private Measurements mMeasurements;

    // State monitoring
    private long mLastUpdate = 0;
    public CheckinState mState;
    private boolean mHasSession = false;
    /**
     * Stays 0 until a server reply sets it; startSession sends whatever value checkin stored just
     * before.
     */
    private int mWorkplaceId;
    /**
     * -1 means no estimate yet; toString prints an empty value then.
     */
    private double mDistance = -1;
    /**
     * -1 means no known server session; checkout sends nothing while it holds this value.
     */
    private long mActiveSessionId = -1;


    /**
     * Every construction sends a network request through checkInitialStatus, and the log tag gets
     * the MAC address appended so each beacon's log lines can be told apart.
     */
    public BLEDevice(BluetoothDevice device, int rssi, String[] iBeacon) {
        this.mName = device.getName();
        this.mAddress = device.getAddress();
        this.mRssi = rssi;
        this.mIbeacon = iBeacon;
        this.mMeasurements = new Measurements();
        this.TAG = TAG + ": " + this.mAddress;
        this.mState = new CheckinState();

        // New device has been found, check if there was an active session.
        checkInitialStatus();
    }

    /**
     * Records the time of this reading, which isOutOfRange measures from, and then re-derives the
     * distance and the check-in state.
     */
    public void update(int rssi) {
        this.mLastUpdate = System.currentTimeMillis();
        this.mRssi = rssi;

        // Add rssi to moving average
        this.mMeasurements.setDistance(rssi);

        // Calculate the distance and update the status
        double distance = mMeasurements.getDistanceRangeConversion();
        this.mDistance = distance;
        // Distances between the two thresholds leave the state unchanged, giving hysteresis: with,
        // say, 100 to check in and 150 to check out, a reading of 120 keeps whatever state was set
        // before.
        if(distance > -1 && distance < Measurements.getPreferredDistance()) {
            Objects.requireNonNull(this.mState);
            this.mState.setSTATE(1); // checked in
        } else if (mDistance > Measurements.getPreferredCheckoutDistance()) {
            Objects.requireNonNull(this.mState);
            this.mState.setSTATE(0); // checked out
        }
    }

    /**
     * Check if the device hasn't been sending an update for at least 3 minutes
     */
    public boolean isOutOfRange() {
        // mLastUpdate starts at 0, so a device that has never been updated counts as out of range.
        long timeSinceUpdate = System.currentTimeMillis() - mLastUpdate;
        return timeSinceUpdate > Constants.OUT_OF_RANGE_THRESHOLD;
    }

    public String getInfo() {
        // Works the distance out again from the current average instead of reading mDistance.
        return "RSSI: " + mMeasurements.getAvg() + " Distance: " + mMeasurements.getDistanceRangeConversion() + " State: " + this.mState.getStateAsString();
    }

    /**
     * Marks the session as present before the server answers; both error paths undo this and reset
     * the state to 0.
     */
    public void checkin(final String checkinInfo) {
        this.mHasSession = true;

        AppContext.instance().getApi().getWorkplaceByMac(new ResultHandler() {
            @Override
            public void onResult(int status, JSONObject result) throws JSONException {
                if (status == 200) {

                    // getJSONObject throws JSONException when the key is missing, and onResult
                    // passes that exception on.
                    String assetJSON = result.getJSONObject("workplace").toString();

                    if (assetJSON != null) {
                        JSONObject asset = new JSONObject(assetJSON);
                        String previousAssetName = mAssetName;
                        mAssetName = asset.getString("name");

                        int assetId = asset.getInt("id");
                        // The device has changed workplace, reset the mHasSession status
                        if(assetId != mWorkplaceId ) {
                            Log.i(TAG, "Workplace id changed for sensor: " + mAddress + " from: " + previousAssetName + " To: " + mAssetName);
                            mHasSession = false;
                            mActiveSessionId = -1;
                        }
                        mWorkplaceId = assetId;

                        // Without an active session a new one is started; otherwise the existing
                        // session id is reused for a later checkout.
                        if(asset.optJSONObject("active_session") == null) {
                            startSession(checkinInfo);
                        } else {
                            JSONObject session = asset.getJSONObject("active_session");
                            mActiveSessionId = session.getLong("id");
                        }
                    }
                } else {
                    mHasSession = false;
                    Objects.requireNonNull(mState);
                    mState.setSTATE(0);
                    Log.e(TAG, "Failed to retrieve asset status: " + status);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                mHasSession = false;
                Objects.requireNonNull(mState);
                mState.setSTATE(0);
                Log.e(TAG, "Failed to retrieve asset: " + statusCode);
            }
        }, mAddress.replace(":" , ""));


    }

    /**
     * Called only from checkin's success path, after mWorkplaceId has been set from the same
     * reply; on success it stores the session id that checkout needs.
     */
    private void startSession(String checkinInfo) {
        AppContext.instance().getApi().startBeaconSession(mWorkplaceId, checkinInfo, mAddress, new ResultHandler() {
            @Override
            public void onResult(int status, JSONObject result) throws JSONException {
                if (status == 200) {
                    JSONObject session = result.getJSONObject("workplace_session");
                    JSONObject asset = session.getJSONObject("workplace");
                    mActiveSessionId = session.getLong("id");

                    // Fire the notification to update the user about his status change
                    String title = "Ingecheckt op: " + asset.getString("name");
                    String textBody = "Tijd: " +
                            new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());

                    // The message is the title, the current local time and the beacon's second
                    // iBeacon field.
                    NotificationHelper.notifyUser(mWorkplaceId, title + "\n" + textBody + " " + mIbeacon[1], "Deskplanner");
                    mHasSession = true;
                } else {
                    mHasSession = false;
                    Objects.requireNonNull(mState);
                    mState.setSTATE(0);
                    Log.e(TAG, "Failed to  check in: " + status);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                mHasSession = false;
                Objects.requireNonNull(mState);
                mState.setSTATE(0);
                Log.e(TAG, "Failed to check in");
            }
        });
    }

    /**
     * Clears the session flag at once; if the server call fails or returns a status other than
     * 200, the flag and state 1 are put back and the session id is kept, so a later checkout can
     * try again.
     */
    public void checkout(final String checkoutInfo) {
        this.mHasSession = false;
        if(mActiveSessionId != -1) {
            AppContext.instance().getApi().stopBeaconSession(mActiveSessionId, checkoutInfo, new ResultHandler() {
                @Override
                public void onResult(int statusCode, JSONObject result) throws JSONException {
                    if (statusCode == 200) {
                        JSONObject session = result.getJSONObject("workplace_session");
                        JSONObject asset = session.getJSONObject("workplace");
                        // Fire the notification to update the user about his status change
                        String title = "Uitgecheckt op: " + asset.getString("name");
                        String textBody = "Tijd: " +
                                new SimpleDateFormat("d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());

                        NotificationHelper.notifyUser(mWorkplaceId, title + "\n" + textBody + " " + mIbeacon[1], "Deskplanner");

                        mHasSession = false;
                        // Only a confirmed stop forgets the session id.
                        mActiveSessionId = -1;
                    } else {
                        mHasSession = true;
                        Objects.requireNonNull(mState);
                        mState.setSTATE(1);
                    }
                }

                @Override
                public void onFailure(int error) {
                    mHasSession = true;
                    Objects.requireNonNull(mState);
                    mState.setSTATE(1);
                    Log.e(TAG, "Failed to check out");
                }
            });
        }
    }




    /*
    Called to determine whether the beacon already had an active session.
     */
    private void checkInitialStatus() {

        // Unlike checkin, this only takes over a session that already exists and never starts one;
        // it also builds the Workplace model from the reply.
        AppContext.instance().getApi().getWorkplaceByMac(new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject result) throws JSONException {
                if (statusCode == 200) {

                    String assetJSON = result.getJSONObject("workplace").toString();

                    if (assetJSON != null) {
                        JSONObject asset = new JSONObject(assetJSON);
                        mAssetName = asset.getString("name");
                        mWorkplace = new Workplace().init(asset);
                        mWorkplaceId = asset.getInt("id");

                        if(asset.optJSONObject("active_session") != null) {
                            mHasSession = true;
                            Objects.requireNonNull(mState);
                            mState.setSTATE(1);
                            JSONObject session = asset.getJSONObject("active_session");
                            mActiveSessionId = session.getLong("id");
                            Log.i(TAG, mAssetName + " There was an active session at init, status is occupied");
                        }
                    }
                } else {
                    Log.e(TAG, "Failed to retrieve asset status: " + statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                Log.e(TAG, "Failed to retrieve asset: " + statusCode);
            }
        }, mAddress.replace(":" , ""));
    }




    @Override
    public String toString() {

        String assetName = mAssetName;
        if(assetName == null) {
            assetName = "";
        }

        String hasSessionString = "Uitgecheckt";
        if(mHasSession) {
            hasSessionString = "Ingecheckt";
        }

        // The age is whole seconds from integer division, for example 2500 ms gives 2.
        String str = "Asset: " + assetName + "\nSensor: " + mAddress +
                "\nGeschatte afstand: " + (mDistance >= 0 ? mDistance : "") + " cm" +
                "\n" + hasSessionString +
                "\nLaatste update " + ((System.currentTimeMillis() - this.mLastUpdate) / 1000) + " Seconden geleden";
        return str;
    }



    /**
     * True once any server reply has set the asset name.
     */
    public boolean hasWorkplace() {
        return mAssetName != null;
    }

    public CheckinState getState() {
        return mState;
    }

    public int getRssi() {
        return mRssi;
    }

    public String[] getiBeacon() {
        return mIbeacon;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getWorkplaceId() {
        return mWorkplaceId;
    }

    public boolean hasSession() {
        return mHasSession;
    }

    /**
     * Lets other code override the flag without contacting the server.
     */
    public void setHasSession(boolean session) {
        this.mHasSession = session;
    }

    public Measurements getMeasurements() {
        return mMeasurements;
    }

    public String getAssetName() {return mAssetName; }

    public Workplace getWorkplace() {
        return mWorkplace;
    }
}
