/*
 * Shows one workplace's details, lets the user favourite, book, check in and check out, and draws
 * the workplace as a coloured dot on its workspace floor map. onCreate reads the workplace and
 * location ids from the intent, then init observes active sessions and the location; only after
 * the location stops loading does initWorkplace observe the workplace, category, workspace and
 * bookings and push each into the data binding. Check-in and check-out go through confirmation
 * dialogs and the view model, then clear the static mapLoaded flag and call setMapUrl so the map
 * is reloaded and the dot recoloured. MapUrlTarget shares the static loadFromDevice and mapLoaded
 * flags with setMapUrl, caches a remotely loaded map on external storage and records its path
 * through the view model.
 */
package net.torlalin.workometer_blue.ui.workplacedetail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.Status;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.databinding.ActivityDetailWorkplaceBinding;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.Workspace;
import net.torlalin.workometer_blue.ui.BaseActivity;
import net.torlalin.workometer_blue.ui.components.zoomshift.Marker;
import net.torlalin.workometer_blue.util.CustomAlertDialog;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.NotificationHelper;
import net.torlalin.workometer_blue.util.Util;

public class DetailWorkplaceActivity extends BaseActivity<DetailWorkplaceViewModel> implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String LOG_TAG = DetailWorkplaceActivity.class.getSimpleName();
    ActivityDetailWorkplaceBinding binding;
    /**
     * Both ids come from intent extras and are 0 when the extra is missing; every view model query
     * in this class is keyed by them.
     */
    private int workplaceId;
    private int locationId;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult tells the two
     * requests apart by them.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 0;
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 1;
    /**
     * Static, so the value is shared with the static MapUrlTarget: true when the current map load
     * reads a file stored on the device, which decides in onBitmapFailed whether the stored path
     * is cleared.
     */
    private static boolean loadFromDevice;
    /**
     * Static and shared with MapUrlTarget: once a map with its dot is drawn, setMapUrl skips
     * further loads until this is cleared by a check-in, a check-out or onDestroy.
     */
    private static boolean mapLoaded;
    private FusedLocationProviderClient fusedLocationClient;
    private boolean hasActiveSession = false;
    /**
     * Id of this workplace's open session; 0 means none is known, and check-out then makes no stop
     * request.
     */
    private long sessionId = 0;
    /**
     * Keeps initWorkplace to a single run even though the location LiveData can emit several
     * times; tryAgain clears it.
     */
    private boolean workplaceRequested;

    @Override
    public Class<DetailWorkplaceViewModel> getViewModel() {
        return DetailWorkplaceViewModel.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //TODO handle other permissions
        
        askForStoragePermission();
        getSupportActionBar().hide();
        Intent intent = getIntent();
        workplaceId = intent.getIntExtra("workplaceId", 0);
        locationId = intent.getIntExtra("locationId", 0);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail_workplace);

        init();
    }

    private void init() {
        binding.setViewModel(viewModel);
        // Starts the bound resource as LOADING; it changes only when the category resource arrives
        // in initWorkplace.
        binding.setResource(new Resource<>(Status.LOADING, null, null));
        // Scans the active sessions for one whose workplace id equals workplaceId and, if found,
        // keeps its id for check-out. An empty list clears the flag, but a non-empty list without
        // a match leaves the previous value unchanged; a null list or null data still rebinds the
        // current flag.
        viewModel.getActiveSessions().observe(this, sessions -> {
            if (sessions != null && sessions.data != null) {
                int sizeSessions = sessions.data.size();
                if (sizeSessions == 0) {
                    hasActiveSession = false;
                    binding.setHasActiveSession(hasActiveSession);
                    return;
                } else {
                    for (int i = 0; i < sizeSessions; i++) {
                        if (sessions.data.get(i).getWorkplace().getId() == workplaceId) {
                            hasActiveSession = true;
                            sessionId = sessions.data.get(i).getId();
                            break;
                        }
                    }
                }
            }
            binding.setHasActiveSession(hasActiveSession);
        });

        LiveData<Resource<LocationR>> locationLiveData = viewModel.getLocationById(locationId);
        locationLiveData.observe(this, locationRResource -> {
            binding.setLocation(locationRResource.data);
            // The workplace and its workspace are stored only once their location is cached, so
            // they are asked for when the location has been loaded.
            if (locationRResource.status != Status.LOADING && !workplaceRequested) {
                workplaceRequested = true;
                initWorkplace();
            }
        });
    }

    private void initWorkplace() {
        LiveData<Resource<WorkplaceR>> workplaceLiveData = viewModel.getWorkplaceById(workplaceId);
        LiveData<Resource<CategoryR>> categoryLiveData = viewModel.getCategoryByWorkplace(workplaceId);
        LiveData<WorkspaceR> workspaceLiveData = viewModel.getWorkspaceByWorkplace(workplaceId, locationId);
        LiveData bookingLiveData = viewModel.getBookings(workplaceId);
        // The workplace is bound before checkBlockedWorkplace runs, because that method reads it
        // back from the binding.
        workplaceLiveData.observe(this,
                workplaceRResource -> {
                    binding.setWorkplace(workplaceRResource.data);
                    checkBlockedWorkplace();
                }
        );
        categoryLiveData.observe(this,
                categoryRResource -> {
                    binding.setCategory(categoryRResource.data);
                    // The category resource doubles as the screen's overall resource, so its
                    // status drives the loading state set in init.
                    binding.setResource(categoryRResource);
                }
        );
        workspaceLiveData.observe(this,
                workspaceRResource -> binding.setWorkspace(workspaceRResource)
        );
        // Bookings are typed raw here; the cast to List assumes the resource data is the list the
        // timeline expects, and a null data emission leaves the timeline as it was.
        bookingLiveData.observe(this,
                (Observer<Resource>) result -> {
                    if (result.data != null) {
                        binding.scrollable.timeline.setBookings((List) result.data);
                    }
                }
        );
    }

    /**
     * Hides both check-in and check-out buttons when the stage is "blocked" (any letter case) or
     * unavailable is Boolean TRUE; a null unavailable counts as available. It never makes the
     * buttons visible again.
     */
    private void checkBlockedWorkplace() {
        if (binding.getWorkplace() != null) {
            if (binding.getWorkplace().getStage().equalsIgnoreCase("blocked")) {
                binding.scrollable.checkinButton.setVisibility(View.GONE);
                binding.scrollable.checkoutButton.setVisibility(View.GONE);
            }
        }
        if (binding.getWorkplace() != null) {
            if (binding.getWorkplace().getUnavailable() != null && binding.getWorkplace().getUnavailable()) {
                binding.scrollable.checkinButton.setVisibility(View.GONE);
                binding.scrollable.checkoutButton.setVisibility(View.GONE);
            }
        }
    }

    public static void setImageUrl(ImageView imageView, String url) {
        // Null or empty URLs skip the load, so the view keeps whatever drawable it already has.
        if (url != null && !url.isEmpty()) {
            AppContext.instance().getImageLoader().load(url).error(R.drawable.placeholder_detail).placeholder(R.drawable.placeholder_detail).into(imageView);
        }
    }

    /**
     * Loads the workspace map into the view through a MapUrlTarget, preferring the stored local
     * file over the remote URL; nothing happens when the workspace is null, both sources are
     * empty, or mapLoaded is already true.
     */
    public static void setMapUrl(ImageView imageView, WorkplaceR workplaceR, CategoryR categoryR, WorkspaceR workspaceR, DetailWorkplaceViewModel workplaceViewModel, boolean hasSession) {

        if (workspaceR != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();

            // Before layout the view measures 0x0, so the dimension resources give the target
            // size; only the width is tested, and both values are then replaced together.
            if (width == 0) {
                height = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.map_imageview_height_dimens);
                width = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.map_imageview_width_dimens);
            }
            MapUrlTarget target = new MapUrlTarget(imageView, workspaceR, workplaceR, categoryR, workplaceViewModel, hasSession);

            if (workspaceR.getMapUri() != null && !workspaceR.getMapUri().isEmpty() && !mapLoaded) {
                // Marks the load as coming from the device so onBitmapFailed knows to clear the
                // stored path and let the next call fall back to the URL branch.
                loadFromDevice = true;

                AppContext.instance().getImageLoader().load("file://" + workspaceR.getMapUri())
                        .error(R.drawable.ic_map_not_available).placeholder(R.drawable.ic_map_loading).resize(width, height).centerInside().into(target);
                // Picasso holds targets only weakly, so the target is kept in the view's tag to
                // stay reachable until the load calls back.
                imageView.setTag(target);

            } else if (workspaceR.getMapUrl() != null && !workspaceR.getMapUrl().isEmpty() && !mapLoaded) {
                // A remote load never clears the stored path on failure; on success MapUrlTarget
                // saves the file and records its path, which makes later calls take the device
                // branch.
                loadFromDevice = false;

                AppContext.instance().getImageLoader().load(workspaceR.getMapUrl()).error(R.drawable.ic_map_not_available)
                        .placeholder(R.drawable.ic_map_loading).resize(width, height).centerInside().into(target);
                imageView.setTag(target);
            }

        }
    }

    //-------------------------------------------------------------
    //  onClick or listener
    //-------------------------------------------------------------

    public void onClickBackground(View v) {
    }

    public void  goBack(View v) {
        super.onBackPressed();
    }

    public void addFav(View v) {
        if (binding.getWorkplace() == null) {
            return;
        }
        // Chooses add or delete from the workplace's current favorite field; only an "error"
        // result is acted on, with a toast.
        if (!binding.getWorkplace().favorite) {
            viewModel.setFavorite(workplaceId).observe(this, result -> {
                if (result.equals("error")) {
                    Toast.makeText(this, getResources().getText(R.string.error_invalid_request), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            viewModel.deleteFavorite(workplaceId).observe(this, result -> {
                if (result.equals("error")) {
                    Toast.makeText(this, getResources().getText(R.string.error_invalid_request), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void book(View v) {
        if (getApplicationContext() != null) {
            // The entity and its location are converted to the Workplace model the calendar intent
            // takes.
            Workplace workplace = Util.convertWorkplaceRToWorkplace(binding.getWorkplace(), binding.getLocation());
            startActivity(IntentFactory.getCalendarIntent(getApplicationContext(), workplace));
        }
    }

    public void openMap(View v) {
        //TODO improve using just workspace in workplace and not local workspace
        if (binding.getWorkspace() != null && binding.getWorkspace().getMapUrl() != null) {
            Workplace workplace = Util.convertWorkplaceRToWorkplace(binding.getWorkplace(), binding.getLocation());
            Workspace workspace = new Workspace();
            workspace.setMapUri(binding.getWorkspace().getMapUrl());
            workspace.setId(binding.getWorkspace().getId());
            workplace.setWorkspace(workspace);
            startActivity(IntentFactory.getMapIntent(this, workplace));
        }
    }

    //-------------------------------------------------------------
    //  permission request
    //-------------------------------------------------------------
    //TODO abstraction and improvement permission request
    private void askForStoragePermission() {
        // Asks for both storage permissions in one request only when neither write nor read has
        // been granted; if either one is granted, no request is made.
        if (ActivityCompat.checkSelfPermission(DetailWorkplaceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DetailWorkplaceActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DetailWorkplaceActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(DetailWorkplaceActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(DetailWorkplaceActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    private boolean isLocationPermissionGranted() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void askForLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ACCESS_FINE_LOCATION);
    }

    public void onClickCheckin(View view) {
        // Passes a null location straight to the range check, without the confirmation dialog or
        // the location lookup in checkin.
        checkIfWorkplaceIsInRange(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the location request gets a result here; a grant leads to checkin, and a refusal or
        // a cancelled request (empty arrays) shows the failed-to-check-in toast.
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                checkin();

            } else {
                Toast.makeText(this, R.string.failed_to_checkin, Toast.LENGTH_LONG).show();
            }
        }
        //TODO handle other cases
    }

    /**
     * Asks for confirmation and, on yes, fetches the last known location and runs the range check
     * with it; a null location ends without feedback, and the dialog is dismissed without waiting
     * for the lookup.
     */
    private void checkin() {
        CustomAlertDialog builder = new CustomAlertDialog(this, binding.getWorkplace().getName(),
                getResources().getString(R.string.confirm_checkin));

        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if (location != null) {
                            checkIfWorkplaceIsInRange(location);
                        }
                    })
                    .addOnFailureListener(this, e -> Toast.makeText(getBaseContext(), R.string.no_location, Toast.LENGTH_LONG).show());
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Returns true for every pair of arguments, location null included.
     */
    public static boolean isInRange(LatLng workplaceLocation, Location lastKnownUserLocation) {
        return true;
    }

    /**
     * Starts the session with the workplace's own coordinates, not the user's, when the range
     * check passes or the workplace allows check-in without geofencing; otherwise it shows the
     * out-of-range dialog, with [workplace_name] in the message replaced by the workplace name.
     */
    private void checkIfWorkplaceIsInRange(Location userLocation) {
        if (isInRange(binding.getWorkplace().getPosition(), userLocation)
                || binding.getWorkplace().allowCheckingWithoutGeofencing()) {
            startSession(binding.getWorkplace().getLatitude(), binding.getWorkplace().getLongitude());
        } else {
            CustomAlertDialog builder = new CustomAlertDialog(this,
                    (String)getResources().getText(R.string.workplace_out_of_range_title),
                    getString(R.string.workplace_out_of_range).replace("[workplace_name]", binding.getWorkplace().getName()));
            builder.setPositiveButton("Ok", (dialog, id) -> {
                dialog.dismiss();
            });
            builder.show();
        }
    }

    private void startSession(double latitude, double longitude) {
        // The view model answers with a list whose first element is a status string and whose
        // second carries a message or the new session id; a status matching no case is ignored.
        viewModel.startWorkplaceSession(binding.getWorkplace().getId(),
                latitude,
                longitude,
                99f).
                observe(this, input -> {
                    boolean activeSession = true;
                    switch (input.get(0)) {
                        case "error":
                            Toast.makeText(this, getResources().getText(R.string.error_invalid_request), Toast.LENGTH_LONG).show();
                            break;
                        case "loaded":
                            hasActiveSession = true;
                            binding.setHasActiveSession(activeSession);
                            Toast.makeText(this, input.get(1), Toast.LENGTH_LONG).show();
                            break;
                        case "not created":
                            Toast.makeText(this, input.get(1), Toast.LENGTH_LONG).show();
                            break;
                        case "created":
                            //TODO handle different case
                            try {
                                // Only a numeric second element counts as a new session: if
                                // parsing fails, sessionId returns to 0 and no state changes,
                                // redraw or notification follow.
                                sessionId = Long.valueOf(input.get(1));
                                Toast.makeText(this, getResources().getText(R.string.checked_in), Toast.LENGTH_LONG).show();
                                hasActiveSession = true;
                                // Clearing mapLoaded lets setMapUrl reload the map so
                                // drawWorkplaceDot recolours the dot for the now active session.
                                mapLoaded = false;
                                binding.setHasActiveSession(activeSession);
                                setMapUrl(binding.scrollable.mapView, binding.getWorkplace(), binding.getCategory(), binding.getWorkspace(),
                                        binding.getViewModel(), binding.getHasActiveSession());
                                NotificationHelper.initSessionNotification(getApplicationContext());
                                NotificationHelper.notifyOpenSession(binding.getWorkplace().getId(), binding.getWorkplace().getName());
                            } catch (NumberFormatException e) {
                                sessionId = 0;
                            }
                            break;
                        case "too many sessions":
                            CustomAlertDialog builder = new CustomAlertDialog(this, "Too many sessions",
                                    (String)getResources().getText(R.string.too_many_sessions_checkin));
                            builder.setPositiveButton("Show sessions", (dialog, id) -> {
                                Intent workplaceIntent = IntentFactory.getWorkplaceSelectIntent(getBaseContext());
                                // The intent is started from the dialog's context rather than from
                                // the base context it was built with.
                                builder.getContext().startActivity(workplaceIntent);
                            });
                            builder.setNegativeButton("Dismiss", (dialog, id) -> {
                                // User cancelled the dialog
                                dialog.dismiss();
                            });
                            builder.show();
                            break;
                    }
                });
    }

    public void onClickCheckout(View view) {
        CustomAlertDialog builder = new CustomAlertDialog(this, binding.getWorkplace().getName(),
                getResources().getString(R.string.confirm_checkout));

        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            // With sessionId 0 there is no session to stop, so the positive button only rebinds
            // the current flag.
            if (sessionId != 0) {
                viewModel.stopWorkplaceSession(sessionId).observe(this, input -> {
                    if (input.get(0).equals("error")) {
                        Toast.makeText(this, getResources().getText(R.string.error_invalid_request), Toast.LENGTH_LONG).show();
                    } else if (input.get(0).equals("success")) {
                        Toast.makeText(this, getResources().getText(R.string.checked_out), Toast.LENGTH_LONG).show();
                        hasActiveSession = false;
                        mapLoaded = false;
                        // The session state from the second element is written into the bound
                        // workplace before the map is reloaded, so drawWorkplaceDot colours the
                        // dot from it.
                        binding.getWorkplace().setSessionState(input.get(1));
                        binding.setHasActiveSession(hasActiveSession);
                        setMapUrl(binding.scrollable.mapView, binding.getWorkplace(), binding.getCategory(), binding.getWorkspace(),
                                binding.getViewModel(), binding.getHasActiveSession());
                        NotificationHelper.cancelSessionNotification(binding.getWorkplace().getId(), getApplicationContext() );
                        //TODO see error when checkin failed?
                    }
                });
            } else {
                binding.setHasActiveSession(hasActiveSession);
            }
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.no, (dialog, id) -> {
            // User cancelled the dialog
            dialog.dismiss();
        });
        builder.show();
    }

    public void tryAgain(View v) {
        binding.setResource(new Resource<>(Status.LOADING, null, null));
        workplaceRequested = false;
        // After a 300 ms delay init runs again and observes the session and location LiveData once
        // more; clearing workplaceRequested first lets initWorkplace run again as well.
        new Handler().postDelayed(this::init, 300);
    }

    @Override
    protected void onDestroy() {
        // mapLoaded is static and outlives this activity, so it is cleared here or the next detail
        // screen would skip its map load.
        mapLoaded = false;
        super.onDestroy();
    }

    /**
     * Receives the map bitmap from Picasso, draws the workplace dot on it, and keeps the device
     * copy of the map in step with the view model: a remote map is written to disk and its path
     * stored, and a failed device load clears the stored path.
     */
    private static class MapUrlTarget implements com.squareup.picasso.Target {

        private ImageView view;
        private WorkspaceR workspace;
        private WorkplaceR workplace;
        private CategoryR category;
        private DetailWorkplaceViewModel viewModel;
        private boolean hasActiveSession;

        private MapUrlTarget(ImageView view, WorkspaceR workspace, WorkplaceR workplace, CategoryR category,
                             DetailWorkplaceViewModel viewModel, boolean hasActiveSession) {
            this.view = view;
            this.workspace = workspace;
            this.workplace = workplace;
            this.category = category;
            this.viewModel = viewModel;
            this.hasActiveSession = hasActiveSession;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The local-file branch is tested first, as in setMapUrl; the dot is drawn, and
            // mapLoaded set, only when both workplace and category are present.
            if (workspace.getMapUri() != null && !workspace.getMapUri().isEmpty()) {
                if (workplace != null && category != null) {
                    drawWorkplaceDot(bitmap);
                    mapLoaded = true;
                }
            } else if (workspace.getMapUrl() != null && !workspace.getMapUrl().isEmpty()) {
                if (workplace != null && category != null) {
                    drawWorkplaceDot(bitmap);
                    mapLoaded = true;
                }

                //write to disk
                new Thread(() -> {
                    String savedImagePath = "";
                    File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/torlalin/");
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    // Each workspace gets one file named by its id, so a later download for the
                    // same workspace overwrites it.
                    String imageFileName = "" + workspace.getId() + ".jpg";
                    File file = new File(myDir + "/" + imageFileName);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
                        out.flush();
                    } catch (IOException e) {
                        return;
                    }
                    savedImagePath = file.getAbsolutePath();
                    viewModel.setMapUri(savedImagePath, workspace.getId());
                }).start();
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Only a failed device load clears the stored path, so the next setMapUrl call takes
            // the remote URL branch; after a failed remote load the stored path is left as it is.
            if (loadFromDevice) {
                new Thread(() -> {
                    viewModel.setMapUri("", workspace.getId());
                }).start();
                mapLoaded = false;
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            view.setImageDrawable(placeHolderDrawable);
        }

        //TODO provide proper dimension method
        private void drawWorkplaceDot(Bitmap mapBitmap) {
            // density is read but no later step of this method uses it.
            float density = AppContext.instance().getResources().getDisplayMetrics().density;
            Marker workplaceMarker = new Marker(view.getContext(), this.workplace.xCoord, this.workplace.yCoord);
            Matrix matrix = new Matrix();
            Bitmap markerIcon = BitmapFactory.decodeResource(view.getResources(), R.drawable.button_marker_available);

            float sizeX = view.getWidth();
            float sizeY = view.getHeight();
            if (sizeX == 0) {
                sizeX = view.getContext().getResources().getDimensionPixelSize(R.dimen.map_imageview_width_dimens);
                sizeY = view.getContext().getResources().getDimensionPixelSize(R.dimen.map_imageview_height_dimens);
            }
            // The scale fits the map inside the view, taking the smaller ratio: a 300x200 view and
            // a 600x300 bitmap give 0.5 and about 0.67, so 0.5 is used.
            float scaleX = sizeX / mapBitmap.getWidth();
            float scaleY = sizeY / mapBitmap.getHeight();
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);
            workplaceMarker.setImageBitmap(markerIcon);

            float values[] = new float[9];
            matrix.getValues(values);
            // The marker is handed the bitmap size and the nine matrix values; its resulting
            // padding left and top then serve as the oval's top-left corner on the bitmap.
            workplaceMarker.calculatePositionInMap(mapBitmap.getWidth(), mapBitmap.getHeight(), values);

            // The dot is padding * 2 = 36 pixels across.
            int padding = 36 / 2;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_green_light);
            // A blocked stage (any letter case) always gives grey. Otherwise occupation view 0
            // colours by booking and session state, 1 colours by sensor occupancy, and any other
            // value keeps the default light green.
            if (this.workplace.getStage().equalsIgnoreCase("blocked")) {
                color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_grey);
            } else if (category.getOccupationView() == 0) {
                //TODO change backend code
                String state = workplace.getBookingState();
                String sessionState = workplace.getSessionState();
                // An active session on this screen counts as occupied, which gives red unless the
                // booking state is already booked or checked_in; both of those give red too.
                if (this.hasActiveSession) {
                    sessionState = "occupied";
                }
                if (state.equals("booked")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                } else if (state.equals("checked_in")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                } else if (sessionState.equals("extended")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_orange);
                } else if (sessionState.equals("occupied")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                } else if (sessionState.equals("occupied_no_end_node")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                } else if (state.equals("upcoming")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_orange);
                } else if (sessionState.equals("abandoned")) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_orange);
                } else {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_green_light);
                }
                // Unavailable overrides the state colour with grey, except that an active session
                // or an occupied session state keeps it red.
                if (workplace.getUnavailable() != null && workplace.getUnavailable()) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_grey);
                    if (this.hasActiveSession || workplace.getSessionState().equals("occupied")) {
                        color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                    }
                }

            } else if (category.getOccupationView() == 1) {
                // Occupancy of 90 or more is red, 60 to 89 orange, lower values light green; for
                // example 75 gives orange.
                if (workplace.getSensorOccupancy() >= 90) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_red);
                } else if (workplace.getSensorOccupancy() >= 60) {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_orange);
                } else {
                    color = ContextCompat.getColor(AppContext.instance(),R.color.torlalin_green_light);
                }
            }

            // The map is copied onto a new RGB_565 bitmap of the same size so the oval can be
            // drawn over it; that copy replaces the placeholder set in onPrepareLoad.
            Bitmap bmOverlay = Bitmap.createBitmap(mapBitmap.getWidth(), mapBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(mapBitmap, 0f, 0f, null);

            paint.setColor(color);
            canvas.getWidth();
            RectF rectF = new RectF(workplaceMarker.getPaddingLeft(), workplaceMarker.getPaddingTop(), workplaceMarker.getPaddingLeft() + padding * 2, workplaceMarker.getPaddingTop() + padding * 2);
            canvas.drawOval(rectF, paint);
            view.setImageBitmap(bmOverlay);
        }
    }


}
