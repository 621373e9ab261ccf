/*
 * Shows one reservation passed in through the launching intent and offers the actions that fit its
 * timing: edit, cancel, stop, check in and check out. onCreate parses the start and end strings
 * into Dates and captures the current time once. From these it chooses which buttons are visible
 * and how the date, time, price and attendant labels read. Each action opens a confirmation
 * dialog, and a Yes sends one request through the shared API from AppContext; every onResult path
 * of those handlers finishes the activity. Check-in first makes sure location permission is held,
 * then tests the last known device location against the workplace's coordinates before starting a
 * session.
 */
package net.torlalin.workometer_blue.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.Constants;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.databinding.ActivityReservationDetailBinding;
import net.torlalin.workometer_blue.models.Reservation;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.util.CustomAlertDialog;
import net.torlalin.workometer_blue.util.DateFormatsConvert;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationDetailActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume check-in.
     */
    private final static int PERMISSION_ACCESS_FINE_LOCATION = 0;
    private String startTimeValue;
    private String endTimeValue;
    private String startDateValue;
    private String endDateValue;
    /**
     * Reservation taken from the intent; workplace below is derived from it, and both are read by
     * every action method.
     */
    private Reservation reservation;
    Workplace workplace;
    private FusedLocationProviderClient fusedLocationClient;
    private String fullStart;
    private String fullEnd;
    private String longStartDateValue;
    private String longEndDateValue;
    /**
     * Parsed start and end of the reservation plus the moment onCreate ran; now is never
     * refreshed, so button visibility and the check-in window reflect the time the screen was
     * opened.
     */
    private Date end;
    private Date start;
    private Date now;
    ActivityReservationDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reservation_detail);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        Intent intent = getIntent();
        // The launching intent must carry the reservation under the key "reservation"; everything
        // below reads it and its workplace directly, so both must be present.
        reservation = intent.getParcelableExtra("reservation");
        workplace = reservation.getWorkplace();

        fullStart = reservation.getStartsAt();
        fullEnd = reservation.getEndAt();

        // Backend timestamp strings are turned into Dates once here; every display string and time
        // comparison in this class derives from these two values.
        start = DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, fullStart);
        end = DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, fullEnd);

        startTimeValue = DateFormatsConvert.timeFormatToString(this, start);
        endTimeValue = DateFormatsConvert.timeFormatToString(this, end);

        startDateValue = DateFormatsConvert.longDayDateFormatDToString(this, start);
        endDateValue = DateFormatsConvert.longDayDateFormatDToString(this, end);

        longStartDateValue = DateFormatsConvert.longDayDateFormatDToString(this, start);
        longEndDateValue = DateFormatsConvert.longDayDateFormatDToString(this, end);

        now = Calendar.getInstance().getTime();
        // These Calendars exist only for the same-day test further down.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(start);
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(end);

        // Button visibility is decided in this order, and later checks override earlier ones: an
        // ongoing reservation swaps cancel for stop, the check-in window shows check-in, and an
        // active session on the workplace hides check-in again in favour of check-out.
        if (isReservationStarted()) {
            binding.stopBtn.setVisibility(View.VISIBLE);
            binding.cancelBtn.setVisibility(View.GONE);// a started reservation can only be stopped, not cancelled
        }

        if (allowCheckIn()) {
            binding.checkinBtn.setVisibility(View.VISIBLE);
        }

        if (workplace.getActiveSessionId() != null) {
            binding.checkinBtn.setVisibility(View.GONE);
            binding.checkoutBtn.setVisibility(View.VISIBLE);
        }

        if (reservation.getTitle() != null && !reservation.getTitle().isEmpty() && !reservation.getTitle().equals("null")) {
            binding.reservationTitle.setText(reservation.getTitle());
        } else {
            binding.reservationTitle.setText(R.string.no_title);
        }

        // Same calendar day needs both day-of-year and year to match; for example, 31 December
        // 23:00 to 1 January 01:00 has different years, so it takes the two-line form with a date
        // and time on each line.
        if (startTime.get(Calendar.DAY_OF_YEAR) == endTime.get(Calendar.DAY_OF_YEAR) && startTime.get(Calendar.YEAR) == endTime.get(Calendar.YEAR)) {
            binding.dateTv.setText(longStartDateValue);
            binding.timeTv.setText(String.format(getResources().getString(R.string.start_end_time), startTimeValue, endTimeValue));
        } else {
            binding.dateTv.setText(String.format(getResources().getString(R.string.time_more_days_first), longStartDateValue, startTimeValue));
            binding.timeTv.setText(String.format(getResources().getString(R.string.time_more_days_second), longEndDateValue, endTimeValue));
        }
        Double price = workplace.getPrice();
        Double pricePerHour = workplace.getPricePerHour();
        // NaN is tested separately because NaN != 0 is true. Example: price 0 and pricePerHour
        // 12.5 fails this free test, skips the first branch below and shows 12.50 formatted in the
        // default locale, such as 12,50 where the comma is the decimal mark.
        if (!((price != 0 && !Double.isNaN(price)) || (pricePerHour != 0) && !Double.isNaN(pricePerHour))) {
            // Both price and price_per_hour are empty
            binding.priceTv.setText(getResources().getString(R.string.free));
            binding.pricePerHourTv.setVisibility(View.GONE);
            binding.warningTv.setVisibility(View.GONE);
            binding.warningIv.setVisibility(View.GONE);
            binding.warningDivider.setVisibility(View.GONE);
        } else {
            // A non-zero fixed price wins over the hourly price when both are set; the warning row
            // repeats the same amount as the price label.
            if (price != 0 && !Double.isNaN(price)) {
                binding.priceTv.setText(String.format(getResources().getString(R.string.price_value), String.format(Locale.getDefault(), "%.2f", price)));
                binding.warningTv.setVisibility(View.VISIBLE);
                binding.warningIv.setVisibility(View.VISIBLE);
                binding.warningDivider.setVisibility(View.VISIBLE);
                binding.warningTv.setText(String.format(getResources().getString(R.string.warning_text), String.format(Locale.getDefault(), "%.2f", price)));
            } else {
                binding.priceTv.setText(String.format(getResources().getString(R.string.price_value), String.format(Locale.getDefault(), "%.2f", pricePerHour)));
                binding.warningTv.setVisibility(View.VISIBLE);
                binding.warningIv.setVisibility(View.VISIBLE);
                binding.warningDivider.setVisibility(View.VISIBLE);
                binding.warningTv.setText(String.format(getResources().getString(R.string.warning_text), String.format(Locale.getDefault(), "%.2f", pricePerHour)));
            }
        }
        binding.roomTv.setText(workplace.name);
        binding.locationTv.setText(workplace.getLocation().getName());
        binding.floorTv.setText(workplace.getWorkspace().getName());

        int intAttendants = reservation.getAttendants();
        // getQuantityString picks the plural form from the count and also passes the count as the
        // format argument, so 1 and 3 attendants can select different wording.
        String attendantsValue = getResources().getQuantityString(R.plurals.attendant, intAttendants, intAttendants);
        binding.attendantsTv.setText(attendantsValue);
        // Hands the workplace location to the layout's data binding variable.
        binding.setLocation(workplace.getLocation());
    }

    /**
     * Toggles between the spinner and the reservation content; exactly one of the two is visible
     * after each call.
     */
    public void showProgressBar(boolean show) {
        if (show) {
            binding.progressbar.setVisibility(View.VISIBLE);
            binding.reservationView.setVisibility(View.GONE);
        } else {
            binding.progressbar.setVisibility(View.GONE);
            binding.reservationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared API service whenever the activity leaves the foreground and resets the
        // view so it is not left showing the spinner.
        AppContext.instance().getApi().stopService();
        showProgressBar(false);
    }

    /**
     * Both bounds are inclusive: now equal to start or to end counts as started.
     */
    public boolean isReservationStarted() {
        return now.compareTo(start) >= 0 && now.compareTo(end) <= 0;
    }

    /**
     * A workplace whose stage is blocked, matched case-insensitively, never allows check-in;
     * otherwise the window runs inclusively from 30 minutes before start to end. Example: start
     * 10:00, end 12:00 allows check-in from 09:30 through 12:00.
     */
    public boolean allowCheckIn() {
        if (workplace.getStage().equalsIgnoreCase("blocked")) {
            return false;
        }
        // check-in opens 30 minutes before the start
        Date checkInStart = new Date(start.getTime() - 30 * 60 * 1000L);
        return now.compareTo(checkInStart) >= 0 && now.compareTo(end) <= 0;
    }

    /**
     * Passes the formatted display strings, not raw timestamps. The title is the reservation's own,
     * empty when it has none (the label shows the no_title text instead).
     */
    public void editReservation(View v) {
        Intent intent = IntentFactory.getReservationIntent(this, workplace);
        intent.putExtra("startDate", longStartDateValue);
        intent.putExtra("endDate", longEndDateValue);
        intent.putExtra("startTime", startTimeValue);
        intent.putExtra("endTime", endTimeValue);
        intent.putExtra("title", reservation.getTitle() == null || reservation.getTitle().equals("null") ? "" : reservation.getTitle());
        intent.putExtra("reservationId", reservation.getId());
        intent.putExtra("attendantsValue", reservation.getAttendants());
        startActivity(intent);
    }

    /**
     * The cancel request, with the reservation id as a string, is sent only after Yes; a non-200
     * status shows a general error, yet both outcomes dismiss the dialog and close this screen.
     */
    public void cancelBooking(View v) {
        CustomAlertDialog alert = new CustomAlertDialog(this, reservation.getTitle(), getResources().getString(R.string.confirm_cancel_reservation));
        alert.setPositiveButton(R.string.yes, (dialog, which) -> AppContext.instance().getApi().cancelBooking(String.valueOf(reservation.getId()), new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject json) throws JSONException {
                if (statusCode != 200) {
                    onFailure(R.string.error_general);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reservation_canceled), Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(int rSid) {
                new ErrorView(getApplicationContext(), rSid).show();
            }
        }));
        alert.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        alert.show();
    }

    /**
     * Same flow as cancelBooking but calls stopBooking, which onCreate offers only for a
     * reservation already under way.
     */
    public void stopBooking(View v) {
        CustomAlertDialog alert = new CustomAlertDialog(this, reservation.getTitle(), getResources().getString(R.string.confirm_stop_reservation));
        alert.setPositiveButton(R.string.yes, (dialog, which) -> AppContext.instance().getApi().stopBooking(String.valueOf(reservation.getId()), new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject json) throws JSONException {

                if (statusCode != 200) {
                    onFailure(R.string.error_general);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reservation_stopped), Toast.LENGTH_LONG).show();

                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onFailure(int rSid) {
                new ErrorView(getApplicationContext(), rSid).show();
            }
        }));

        alert.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        alert.show();
    }

    public void onClickCheckin(View view) {
        checkin();
    }

    private boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ACCESS_FINE_LOCATION);
    }

    /**
     * A grant re-enters checkin, which now passes the permission test and shows the confirmation;
     * a denial, or an empty result array as when the request is interrupted, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkin();
                } else {
                    Toast.makeText(this, R.string.failed_to_checkin, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Without fine-location permission this only requests it and returns; the flow resumes from
     * onRequestPermissionsResult.
     */
    public void checkin() {
        if (!isLocationPermissionGranted()) {
            askForLocationPermission();
            return;
        }
        CustomAlertDialog alert = new CustomAlertDialog(this, workplace.getName(), getResources().getString(R.string.confirm_checkin));

        alert.setPositiveButton(R.string.yes, (dialog, which) -> {
            // the device's last known location is checked against the workplace
            fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                // The fused provider can return null when no fix is available, and that aborts
                // check-in with a toast instead of sending a request.
                if (location != null) {
                    checkIfWorkplaceIsInRange(location);
                } else {
                    Toast.makeText(this, R.string.failed_to_checkin, Toast.LENGTH_LONG).show();
                }
            });
            // The dialog is dismissed at once while the location lookup completes asynchronously.
            dialog.dismiss();
        });
        alert.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());
        alert.show();
    }

    private void checkIfWorkplaceIsInRange(Location userLocation) {
        LatLng workplaceLocation = new LatLng(workplace.getLocation().getLatitude(), workplace.getLocation().getLongitude());
        // A workplace that allows checking without geofencing starts the session even when the
        // device is out of range; otherwise being out of range shows a dialog with the workplace
        // name put in place of the [workplace_name] placeholder, and no request is sent.
        if (!isInRange(workplaceLocation, userLocation) && !workplace.allowCheckingWithoutGeofencing()) {
            CustomAlertDialog alertDialog = new CustomAlertDialog(this,
                    (String) getResources().getText(R.string.workplace_out_of_range_title),
                    getString(R.string.workplace_out_of_range).replace("[workplace_name]", workplace.getName()));
            alertDialog.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        } else {
            startSession(userLocation);
        }
    }

    /**
     * distanceBetween writes the distance in meters into distance[0], and the boundary is
     * inclusive: a distance exactly equal to MAX_DISTANCE_GEO_FENCING counts as in range. A null
     * workplace position is always out of range.
     */
    public static boolean isInRange(LatLng workplaceLocation, Location lastKnownUserLocation) {
        if (workplaceLocation == null)
            return false;
        float[] distance = new float[1];
        Location.distanceBetween(workplaceLocation.latitude, workplaceLocation.longitude,
                lastKnownUserLocation.getLatitude(), lastKnownUserLocation.getLongitude(), distance);
        return distance[0] <= Constants.MAX_DISTANCE_GEO_FENCING;
    }

    /**
     * Sends the workplace id and device location. On 200 the reply's operation field decides the
     * outcome: "not created" shows the too_many_sessions message and opens workplace selection,
     * any other value opens a session notification. getString throws JSONException if the field is
     * missing.
     */
    private void startSession(@NonNull Location userLocation) {
        AppContext.instance().getApi().startSession(workplace.id, userLocation, new ResultHandler() {
            @Override
            public void onResult(int statusCode, JSONObject json) throws JSONException {
                if (statusCode != 200) {
                    onFailure(R.string.error_general);
                    finish();
                    return;
                }
                if (json.getString("operation").equals("not created")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.too_many_sessions), Toast.LENGTH_LONG).show();

                    Intent intent = IntentFactory.getWorkplaceSelectIntent(getBaseContext());
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.checked_in), Toast.LENGTH_LONG).show();
                    NotificationHelper.initSessionNotification(getApplicationContext());
                    NotificationHelper.notifyOpenSession(workplace.id, workplace.getName());
                }
                finish();
            }

            @Override
            public void onFailure(int rSid) {
                new ErrorView(getApplicationContext(), rSid).show();
            }
        });
    }

    /**
     * onCreate shows the checkout button when the workplace has an active session id; that id
     * string is parsed with Integer.valueOf, which throws NumberFormatException if it is not
     * numeric.
     */
    public void checkout(View view) {
        CustomAlertDialog alert = new CustomAlertDialog(this, reservation.getTitle(), getResources().getString(R.string.confirm_checkout));
        alert.setPositiveButton(R.string.yes, (dialog, which) -> {
            AppContext.instance().getApi().stopSession(Integer.valueOf(workplace.getActiveSessionId()), new ResultHandler() {
                @Override
                public void onResult(int statusCode, JSONObject object) throws JSONException {
                    if (statusCode != 200) {
                        onFailure(R.string.error_general);
                    } else {
                        // On success the session notification for this workplace is removed before
                        // the screen closes.
                        NotificationHelper.cancelSessionNotification(workplace.id, getApplicationContext());
                        Toast.makeText(getApplicationContext(), getString(R.string.checked_out), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onFailure(int rsid) {
                    new ErrorView(getApplicationContext(), rsid).show();
                }
            });
        });

        alert.setNegativeButton(R.string.no, (dialog, which) ->
                dialog.dismiss()
        );
        alert.show();

    }
}
