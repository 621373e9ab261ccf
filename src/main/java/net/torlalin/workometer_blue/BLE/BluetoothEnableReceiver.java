/*
 * Restarts the scanner when a Bluetooth state change leaves the adapter on; BLEService registers
 * it while waiting for the user to enable Bluetooth.
 */
package net.torlalin.workometer_blue.BLE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothEnableReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent bluetoothChangedIntent) {
        // Reads the adapter stored by BLEService rather than the broadcast extras.
        if(BLEScanner.bleAdapater.isEnabled()) {
            BLEScanner.init(context);
        }
    }

}
