/*
 * Starts and stops the scanning service and keeps it alive with a repeating wake-up alarm that
 * sends the service intent again. The intent is saved through SharedPreferencesHelper, so that
 * start and stop build PendingIntents from equal intents. Stop also unregisters the Bluetooth
 * receiver that BLEService may have left and stops BLEScanner. enableLocation offers to open the
 * location settings when GPS is off.
 */
package net.torlalin.workometer_blue.BLE;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.util.SharedPreferencesHelper;

public class BLEServiceController {

    private static String TAG = "BLEServiceController";

    public static void startBLEScannerService(Context context) {
        Intent intent = SharedPreferencesHelper.getBleIntent("ble_intent");
        if (intent == null) {
            SharedPreferencesHelper.saveBleIntent("ble_intent", new Intent(context, BLEService.class));
            // Read back: the stored form gains an action (Intent.parseUri adds ACTION_VIEW), and
            // only an intent equal to the one stop reads lets stop cancel this alarm.
            intent = SharedPreferencesHelper.getBleIntent("ble_intent");
        }

        // start foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a background app has to use startForegroundService to start a
            // service.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        // schedule for next wake cycle
        try {
            // FLAG_CANCEL_CURRENT replaces any PendingIntent left from an earlier start with the
            // same request code 0 and intent.
            PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The first alarm is due at once, then repeats every Constants.ALARM_INTERVAL;
            // ELAPSED_REALTIME_WAKEUP wakes the device to deliver it.
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), Constants.ALARM_INTERVAL, pintent); // 5min
        }catch(Exception ex) {
            Log.e(TAG,ex.toString());
        }
    }

    public static void stopBLEScannerService(Context context) {
        try {
            Intent intent = SharedPreferencesHelper.getBleIntent("ble_intent");
            context.stopService(intent);

            // Same context, request code and intent as in start, so cancel matches the scheduled
            // alarm and removes it.
            PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pintent);

            if (BLEService.bluetoothEnableReceiver != null) {
                // Unregistered on the application context, as BLEService registered it there.
                context.getApplicationContext().unregisterReceiver(BLEService.bluetoothEnableReceiver);
                BLEService.bluetoothEnableReceiver = null;
            }
        }catch(Exception ex) {
            Log.e(TAG,ex.toString());
        }
        // Outside the try, so the scanner is stopped even if a step above threw.
        BLEScanner.stop();
    }

    public static void enableLocation(final Activity activity) {
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider is checked; the dialog is shown only when it is off.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.customAlertDialogTheme);
            final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
            final String message = "Scanning nodes in background might not work properly if location services is disabled, do you want to enable it?";
            builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton("Yes", (d, id) -> activity.startActivity(new Intent(action)))
                    .setNegativeButton("No", (d, id) -> d.cancel());
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
