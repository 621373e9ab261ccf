/*
 * Runs a Bluetooth LE scan whose callback turns whitelisted iBeacon advertisements into tracked
 * devices, keeps the one with the strongest averaged signal as the nearest, and drives automatic
 * check-in and check-out from it. init restarts the scan and, once per start, loads the check-in
 * distance and UUID whitelist from the server and schedules a repeating out-of-range sweep; stop
 * removes that sweep and ends the scan. All state sits in static fields shared by the scan
 * callback, the sweep and the server reply. BLEService must set bleAdapater before init is called.
 */
package net.torlalin.workometer_blue.BLE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BLEScanner {

    public static BluetoothAdapter bleAdapater;

    private static Context bleContext;

    private static Random random;

    /**
     * Tracked devices keyed by hardware address; entries are added by the scan callback and
     * removed on auto check-out, by the out-of-range sweep or by clear.
     */
    public static Map<String, BLEDevice> bleDevices = new HashMap<String, BLEDevice>();

    /**
     * Workplace device with the highest averaged RSSI among those that have a computed distance;
     * reset to null whenever its entry is removed from bleDevices.
     */
    public static BLEDevice nearestBleDevice = null;

    private static List<String> knownDevices = Arrays.asList("torlalin", "Torlalin", "estimote", "EST", "Kontakt", "SensorTag");

    /**
     * Whitelist filled only by getEscaSettings and never shrunk; while it is empty the callback
     * ignores every advertisement.
     */
    private static List<String> uuids = new ArrayList<>();

    private static String TAG = "BLEScanner";

    private static Handler outOfRangeHandler = null;

    /**
     * Random suffix set by init, so log lines from separate starts carry different tags.
     */
    private static int randomid = 0;

    private static BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            device.getName();

            // Gives the lowercase UUID, major and minor as strings; a record that is not an
            // iBeacon gives an empty UUID, which the whitelist never contains because
            // getEscaSettings skips empty entries.
            String[] ibeacon = iBeaconHelper.getIbeacon(scanRecord);

            if(uuids.contains(ibeacon[0])){
                BLEDevice newDevice = BLEScanner.bleDevices.get(device.getAddress());
                // First sighting of this address: the device is created with this reading and its
                // parsed beacon fields.
                if (newDevice == null) {
                    Log.i(TAG, "New Device: " + device.getAddress());

                    BLEDevice bleDevice = new BLEDevice(device, rssi, ibeacon);

                    BLEScanner.bleDevices.put(device.getAddress(), bleDevice);
                }

                // Looked up again so new and known devices both get this reading through update.
                BLEDevice scannedDevice = BLEScanner.bleDevices.get(device.getAddress());
                scannedDevice.update(rssi);

                // Devices without a workplace stay tracked but take no part in nearest selection
                // or check-in.
                if (!scannedDevice.hasWorkplace()) return;

                // A distance of -1 means no distance has been computed for this device yet.
                if (scannedDevice.getMeasurements().getDistanceRangeConversion() > -1) {
                    // RSSI averages are negative, so the greater average is the stronger signal:
                    // -60 replaces a nearest at -75.
                    if (nearestBleDevice == null || scannedDevice.getMeasurements().getAvg() > nearestBleDevice.getMeasurements().getAvg()) {
                        nearestBleDevice = scannedDevice;
                        Log.i(TAG, "New Nearest Device: " + nearestBleDevice.getAddress() + " " + nearestBleDevice.getAssetName()
                                + "Distance: " + nearestBleDevice.getMeasurements().getDistanceRangeConversion());
                    }
                }
                // Auto check-in runs on each whitelisted reading from a workplace device once a
                // nearest exists.
                if (BLEScanner.nearestBleDevice != null && AppContext.instance().getPreferences().getAutoCheckin()) {
                    BLEScanner.executeAutoCheckin(scannedDevice);
                }
            }
        }
    };

    /**
     * Only while the nearest is OCCUPIED: checks out and drops each device of another workplace
     * that has a session, and checks in the nearest if it has none. Then, on its own, checks out
     * and drops the scanned device if it is UNOCCUPIED with a session.
     */
    private static void executeAutoCheckin(BLEDevice current) {
        // Info is taken from the nearest device before the loop and used for its check-in.
        String info = nearestBleDevice.getInfo();
        if (nearestBleDevice.getState().getSTATE() == nearestBleDevice.getState().OCCUPIED) {
            // Removals are collected and applied after the loop, because removing from a HashMap
            // while iterating its keySet throws ConcurrentModificationException.
            ArrayList<String> devicesOutOfRange = new ArrayList<String>();

            for (String iterAddress : bleDevices.keySet()) {
                BLEDevice iterDevice = bleDevices.get(iterAddress);

                if (iterDevice.getWorkplaceId() != nearestBleDevice.getWorkplaceId() && iterDevice.hasSession()) {
                    Log.i(TAG, iterDevice.getAddress() + " " + iterDevice.getAssetName() + " checked out because no longer nearest. Nearest: " + nearestBleDevice.getAddress() + " " + nearestBleDevice.getAssetName());
                    // The state is set to UNOCCUPIED before check-out.
                    iterDevice.mState.setSTATE(iterDevice.mState.UNOCCUPIED);
                    iterDevice.checkout(iterDevice.getInfo());
                    devicesOutOfRange.add(iterDevice.getAddress());
                }
                if (!nearestBleDevice.hasSession()) {
                    Log.i(TAG, "Nearest didn't have an active session, so we check in: " + nearestBleDevice.getAddress() + " " + nearestBleDevice.getAssetName());
                    nearestBleDevice.checkin(info);
                }
            }
            for (String removeAddress : devicesOutOfRange) {
                bleDevices.remove(removeAddress);
                if (nearestBleDevice != null && nearestBleDevice.getAddress().equals(removeAddress)) {
                    Log.i(TAG, removeAddress + " Was nearest and but it's not anymore, so we remove it");
                    nearestBleDevice = null;
                }
                Log.i(TAG, removeAddress + " Out of range");
            }
        }
        if (current.getState().getSTATE() == current.getState().UNOCCUPIED && current.hasSession()) {
            Log.i(TAG, "Current is unoccupied and had an active session so we check out: " + current.getAddress() + " " + current.getAssetName());
            current.checkout(current.getInfo());
            bleDevices.remove(current.getAddress());
            // The scanned device may be the nearest; clearing it lets the next reading pick a new
            // nearest.
            if (nearestBleDevice != null && nearestBleDevice.getAddress().equals(current.getAddress())) {
                nearestBleDevice = null;
            }
        }
    }

    /**
     * Called by BLEService when Bluetooth is already on and by BluetoothEnableReceiver once it
     * turns on; each call restarts the scan.
     */
    public static void init(Context context) {
        random = new Random();
        randomid = random.nextInt();
        TAG = "BLEScanner" + randomid;

        bleContext = context;
        scanLeDevice();
    }

    private static void scanLeDevice() {
        // Stopping first means a repeated init restarts the scan with the same callback instead of
        // starting it a second time.
        bleAdapater.stopLeScan(mLeScanCallback);
        bleAdapater.startLeScan(mLeScanCallback);

        // Keeps a single periodic checker. stop() resets the handler to null, so the next init
        // schedules it again. The UUID whitelist is loaded at the same start, so scan records
        // count from the start whether or not auto check-in is on.
        if(outOfRangeHandler == null) {
            getEscaSettings();
            setOutOfRangeChecker();
        }
    }

    /**
     * Exceptions are logged, not thrown; clearing the handler lets the next init schedule a fresh
     * checker.
     */
    public static void stop() {
        try {
            outOfRangeHandler.removeCallbacksAndMessages(null);
            outOfRangeHandler = null;
            bleAdapater.stopLeScan(mLeScanCallback);
        }catch(Exception ex){
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Posts a runnable that reposts itself every Constants.OUT_OF_RANGE_INTERVAL ms. new Handler()
     * binds to the calling thread's Looper and throws if that thread has none.
     */
    private static void setOutOfRangeChecker(){
        outOfRangeHandler = new Handler();
        // Define the code block to be executed
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Started OutOfRangeChecker, # of devices: " + bleDevices.size() );
                ArrayList<String> devicesOutOfRange = new ArrayList<String>();

                // With auto check-in off the sweep only reschedules itself, without checking
                // devices or refreshing settings.
                if(AppContext.instance().getPreferences().getAutoCheckin()) {
                    for (String address : bleDevices.keySet()) {
                        BLEDevice device = bleDevices.get(address);
                        if (device.isOutOfRange()) {
                            device.mState.setSTATE(device.mState.UNOCCUPIED);
                            // The "OOR" suffix marks check-outs made by the sweep rather than by
                            // the scan callback.
                            device.checkout(device.getInfo() + "OOR");
                            devicesOutOfRange.add(device.getAddress());
                        }
                    }
                    for (String address : devicesOutOfRange) {
                        bleDevices.remove(address);
                        if (nearestBleDevice != null && nearestBleDevice.getAddress().equals(address)) {
                            Log.i(TAG, address + " Was nearest and but it's not anymore, so we remove it");
                            nearestBleDevice = null;
                        }
                        Log.i(TAG, address + " Out of range");
                    }

                    // Distance and whitelist are refreshed on each sweep; new UUIDs are added and
                    // none are removed.
                    getEscaSettings();
                }
                // Repeat this the same runnable code block again another 60 seconds
                outOfRangeHandler.postDelayed(this, Constants.OUT_OF_RANGE_INTERVAL);
            }
        };

        // Start the initial runnable task by posting through the handler
        outOfRangeHandler.postDelayed(runnableCode, Constants.OUT_OF_RANGE_INTERVAL);
    }

    /**
     * Asynchronous: the reply arrives later in ResultHandler, and any non-200 status is passed to
     * onFailure with the generic error string.
     */
    public static void getEscaSettings() {
        AppContext.instance().getApi().getEscaSettings(new ResultHandler() {

            @Override
            public void onResult(int statusCode, JSONObject response) throws JSONException {
                if (statusCode == 200) {
                    // isNull is true for a missing key as well as for a JSON null, so either one
                    // leaves the current distance unchanged.
                    if (!response.isNull("preferred_checkin_distance")) {
                        double dist = response.getDouble("preferred_checkin_distance");

                        Log.i(TAG, "Preferred Distance: " + dist);
                        // Stored twice: as a float in preferences and as a double in Measurements.
                        AppContext.instance().getPreferences().setCheckInDistance((float) dist);
                        Measurements.setPreferredDistance(dist);
                    }

                    if(!response.isNull("unique_uuids")) {
                        JSONArray jsonArray = response.getJSONArray("unique_uuids");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            String uuid = jsonArray.getString(index);
                            // Empty and already known UUIDs are skipped, so repeated refreshes do
                            // not grow the list.
                            if (!"".equals(uuid) && !uuids.contains(uuid)) {
                                uuids.add(uuid);
                            }
                        }
                    }
                } else {
                    onFailure(R.string.error_general);
                }
            }

            @Override
            public void onFailure(int rsid) {
                if(bleContext != null){
                    Log.e(TAG, bleContext.getString(rsid));
                }else{
                    // Without a context only the numeric resource id is logged.
                    Log.e(TAG, R.string.error_general + " BLE context is null");
                }
            }
        });
    }

    /**
     * Forgets the tracked devices and the nearest one; the scan and the sweep keep running.
     */
    public static void clear(){
        bleDevices.clear();
        nearestBleDevice = null;
    }

}
