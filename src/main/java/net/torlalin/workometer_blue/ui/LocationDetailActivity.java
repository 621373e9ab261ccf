/*
 * Shows the details of a single location passed in by intent by hosting a MainLocationFragment
 * that receives the location as a fragment argument. onCreate reads the "location" parcelable
 * extra, turns on the action bar progress indicator, sets the title and then puts the fragment
 * into its container. The options menu offers settings and up navigation, and both end by
 * finishing this activity.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.ui.main.MainViewModel;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

public class LocationDetailActivity extends BaseActivity<MainViewModel> {
    private MainLocationFragment fragment;
    /**
     * Location read from the launching intent; it is null when the extra is absent, and it is
     * handed to the fragment as is.
     */
    private net.torlalin.workometer_blue.models.Location mLocation;

    @Override
    public Class<MainViewModel> getViewModel() {
        return MainViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_location_detail);

        Intent intent = getIntent();
        mLocation = intent.getParcelableExtra("location");
        Util.setActionBarProgressBar(this, true);
        Util.setActionbarTitle(this, getResources().getString(R.string.title_location_detail));
        setLocationFragment();
    }

    private void setLocationFragment() {
        fragment = new MainLocationFragment();
        Bundle args = new Bundle();
        // The fragment gets the location under "location_parcable", not under the intent key
        // "location".
        args.putParcelable("location_parcable", mLocation);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace leaves only this fragment in the container; when the activity is recreated,
        // onCreate runs again and swaps in a new fragment built from the same intent.
        fragmentTransaction.replace(R.id.container_location_fragment, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_booking, menu);
        super.onCreateOptionsMenu(menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                // Opens the settings and then also closes this screen
                goToSettings();
            // The up arrow closes this screen and returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                // Unhandled items go to BaseActivity.
                return super.onOptionsItemSelected(item);
        }
    }

    private void goToSettings() {
        Intent settingsIntent = IntentFactory.getSettingsIntent(this);
        startActivity(settingsIntent);
    }
}
