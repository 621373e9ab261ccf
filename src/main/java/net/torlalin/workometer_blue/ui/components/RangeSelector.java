/*
 * Binds a seek bar and a label in the activity's layout to a distance filter for workplace lookups
 * around the nearest BLE beacon. setRangeSelector checks a static nearest-device field; while no
 * beacon is known, it hides the layout and retries every ten seconds, up to a limit. Once a beacon
 * is known, it shows the layout and installs a seek bar listener. Dragging updates the label text.
 * Releasing the bar sends an API request whose results go to the caller's ResultHandler: at value
 * 100 it asks for all workplaces of the location, and otherwise for workplaces within the chosen
 * distance.
 */
package net.torlalin.workometer_blue.ui.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.BLE.BLEScanner;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.util.Util;

public class RangeSelector {

    /**
     * -1 until the seek bar reports a first progress change or touch release.
     */
    private int rangeDistance = -1;

    private TextView rangeTextview;
    private SeekBar rangeSelector;
    private RelativeLayout mainLayout;

    private Activity activity;
    private Context context;

    public RangeSelector(Activity activity, Context context){
        this.activity = activity;
        this.context = context;

        // All three views must exist in the activity's current layout; otherwise the lookups
        // return null and setMax throws.
        mainLayout = activity.findViewById(R.id.range_selector_layout);
        rangeSelector = this.activity.findViewById(R.id.range_selector);
        rangeTextview = this.activity.findViewById(R.id.range_selector_textview);

        // Starts at the maximum, which the listener treats as showing all assets.
        rangeSelector.setMax(100);
        rangeSelector.setProgress(100);

    }

    public void setRangeSelector(int tries, final ResultHandler resultHandler, final String locationId){

        // Counting from tries = 0, the calls made with tries 0 to 4 schedule a retry and the call
        // with tries 5 stops, giving six checks over fifty seconds.
        final int numOfTries = tries+1;

        if(BLEScanner.nearestBleDevice == null){
            mainLayout.setVisibility(View.GONE);
            if(numOfTries<6){
                // schedule new try in 10 seconds if no beacon is found
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setRangeSelector(numOfTries, resultHandler, locationId);
                    }
                }, 10000);
            }
        } else{
            mainLayout.setVisibility(View.VISIBLE);
            // Each call that finds a beacon replaces the previous listener.
            rangeSelector.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Update the textView with the seekBar progress
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    // rangeDistance stays -1 until the first progress change or touch release.
                    rangeDistance = progress;
                    // For example, progress 40 shows the show_within string followed by "40
                    // meters".
                    String msg = (progress == 100) ? context.getResources().getString(R.string.show_all_assets) : context.getResources().getString(R.string.show_within) + " " + rangeDistance + " meters";
                    rangeTextview.setText(msg);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    rangeDistance = seekBar.getProgress();
                    // The beacon may have disappeared since the layout was shown, so it is checked
                    // again before any request is made.
                    if(BLEScanner.nearestBleDevice!=null) {
                        // Started call
                        Util.setActionBarProgressBar((AppCompatActivity) context, true);
                        if(rangeDistance == 100){
                            Toast.makeText(context, "Show all assets", Toast.LENGTH_SHORT).show();
                            // Request workplace without distance
                            AppContext.instance().getApi().getWorkplacesByLocation(locationId, resultHandler, true);
                        } else {
                            Toast.makeText(context, rangeDistance + " meters", Toast.LENGTH_SHORT).show();
                            // Request workplaces within the selected distance
                            AppContext.instance().getApi().getNearbyWorkplaces(BLEScanner.nearestBleDevice.getiBeacon()[1], BLEScanner.nearestBleDevice.getiBeacon()[2], rangeDistance*100, resultHandler, true);
                        }

                    } else {
                        Toast.makeText(context, "No Sensor nearby.", Toast.LENGTH_SHORT).show();
                    }
                }


            });
        }
    }
}
