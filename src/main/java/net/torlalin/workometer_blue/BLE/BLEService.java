/*
 * Foreground service that, while the scan preference is on, sets the scanner's Bluetooth adapter
 * and starts scanning, or asks the user to turn Bluetooth on and waits for that through a
 * broadcast receiver. It returns START_STICKY while scanning is wanted, so the system restarts it,
 * and START_NOT_STICKY otherwise.
 */
package net.torlalin.workometer_blue.BLE;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.util.NotificationHelper;

public class BLEService extends Service {

    /**
     * The one receiver registered while waiting for Bluetooth, on the application context, so
     * that BLEServiceController.stopBLEScannerService can unregister this same instance.
     */
    static BluetoothEnableReceiver bluetoothEnableReceiver;

    @Override
    public void onCreate() {
        Log.i("BLEService", "Service was started");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AppContext.instance().getPreferences().getScanBle()) {
            Log.i("BLEService", "Service was (re)started");

            NotificationHelper.initNotification(this);
            // A service started with startForegroundService must call startForeground soon after,
            // so this comes before the Bluetooth checks.
            startForeground(Constants.NOTIFICATION_FOREGROUND_ID, NotificationHelper.getForeGroundNotification("Er wordt gescand naar sensoren"));

            // Set before init, because BLEScanner and BluetoothEnableReceiver read this static
            // adapter.
            BLEScanner.bleAdapater = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();

            // A missing adapter and a disabled adapter both lead to the enable request.
            if (BLEScanner.bleAdapater == null || !BLEScanner.bleAdapater.isEnabled()) {
                Log.i("BLEService", "Bluetooth must be enabled");
                Intent intentEnableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intentEnableBluetooth.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentEnableBluetooth);
                // The static field keeps repeated starts from registering a second receiver while
                // waiting.
                if (bluetoothEnableReceiver == null) {
                    bluetoothEnableReceiver = new BluetoothEnableReceiver();
                    getApplicationContext().registerReceiver(
                            bluetoothEnableReceiver,
                            new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
                    );
                }
            } else {
                Log.i("BLEService", "Bluetooth already enabled");
                BLEScanner.init(this);
            }

            return START_STICKY;
        }

        // Scan preference is off: no foreground notification and no scan.
        Log.i("BLEService", "Service tried to restart");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("BLEService", "Service was destroyed");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Started only, never bound.
        return null;
    }

}
