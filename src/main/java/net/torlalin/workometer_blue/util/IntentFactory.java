/*
 * Builds the Intents used to move between screens and to hand off to other apps; no method starts
 * anything itself. Targets fall into three groups: a specific app Activity with its data in
 * extras, MainActivity with a "navigateTo" extra holding a fragment's class name, or an
 * ACTION_VIEW/ACTION_DIAL intent built from a URI. The extra key strings set here are what the
 * target screens must read back, so a key renamed on one side only silently loses the value.
 */
package net.torlalin.workometer_blue.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Reservation;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.models.WorkplaceSession;
import net.torlalin.workometer_blue.ui.AtmosphereActivity;
import net.torlalin.workometer_blue.ui.CalendarActivity;
import net.torlalin.workometer_blue.ui.ConfirmationActivity;
import net.torlalin.workometer_blue.ui.FilterActivity;
import net.torlalin.workometer_blue.ui.LocationDetailActivity;
import net.torlalin.workometer_blue.ui.LocationsFragment;
import net.torlalin.workometer_blue.ui.LoginActivity;
import net.torlalin.workometer_blue.ui.MainActivity;
import net.torlalin.workometer_blue.ui.MapActivity;
import net.torlalin.workometer_blue.ui.ReservationActivity;
import net.torlalin.workometer_blue.ui.ReservationDetailActivity;
import net.torlalin.workometer_blue.ui.ScanActivity;
import net.torlalin.workometer_blue.ui.SessionScreenActivity;
import net.torlalin.workometer_blue.ui.SettingsActivity;
import net.torlalin.workometer_blue.ui.SsoLoginActivity;
import net.torlalin.workometer_blue.ui.SsoSurfConextLoginActivity;
import net.torlalin.workometer_blue.ui.WhosAtWorkFragment;
import net.torlalin.workometer_blue.ui.checkin.CheckinFragment;
import net.torlalin.workometer_blue.ui.intro.IntroActivity;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitActivity;
import net.torlalin.workometer_blue.ui.visitEdit.EditVisitActivity;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitActivity;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity;

import org.json.JSONObject;

public class IntentFactory {

    public static Intent getLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent getMainIntent(Context context){
        return new Intent(context, MainActivity.class);
    }

    public static Intent getIntroIntent(Context context) {
        return new Intent(context, IntroActivity.class);
    }

    /**
     * Returns to MainActivity carrying the ended session's uuid under "workplaceSessionEnded" and
     * whether it ended because the device went out of range.
     */
    public static Intent getMainIntentWithEndedWorkplaceSession(Context context, String uuid, boolean outOfRange){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("workplaceSessionEnded", uuid);
        intent.putExtra("outOfRange", outOfRange);
        return intent;
    }

    /**
     * The help, forgot-password and signup pages open in whatever app handles ACTION_VIEW for
     * their URI; the URIs come from stored preferences rather than being fixed here.
     */
    public static Intent getHelpIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.instance().getPreferences().getHelpUri()));
    }

    public static Intent getForgotPasswordIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.instance().getPreferences().getForgotPasswordUri()));
    }

    public static Intent getSignupIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.instance().getPreferences().getSignupUri()));
    }

    public static Intent getSsoIntent(Context context) {
        return new Intent(context, SsoLoginActivity.class);
    }

    public static Intent getSsoSurfConextIntent (Context context){
        return new Intent(context, SsoSurfConextLoginActivity.class);
    }

    public static Intent getSessionScreenIntent(Context context){
        return new Intent(context, SessionScreenActivity.class);
    }

    public static Intent getSettingsIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    /**
     * The session travels as its JSON text under "session", so the receiver has to parse it back
     * into a JSONObject.
     */
    public static Intent getAtmosphereIntent(Context context, JSONObject workplaceSession) {
        Intent intent = new Intent(context, AtmosphereActivity.class);
        intent.putExtra("session", workplaceSession.toString());
        return intent;
    }

    /**
     * The overloads of getMapIntent differ in what they carry: this one a JSON string under
     * "session", the next a WorkplaceSession object under "workplaceSession", the one after a
     * Workplace under "workplace".
     */
    public static Intent getMapIntent(Context context, JSONObject workplaceSession) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("session", workplaceSession.toString());
        return intent;
    }

    public static Intent getMapIntent(Context context, WorkplaceSession workplaceSession) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("workplaceSession", workplaceSession);
        return intent;
    }

    public static Intent getMapIntent(Context context, Workplace workplace) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("workplace", workplace);
        return intent;
    }

    /**
     * Unlike the other getMapIntent overloads, this one opens MainActivity on LocationsFragment
     * rather than MapActivity, which makes it the same Intent that getSearchIntent builds.
     */
    public static Intent getMapIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("navigateTo", LocationsFragment.class.getName());
        return intent;
    }

    /**
     * Model objects passed to putExtra must be Parcelable or Serializable for these overloads to
     * compile; the receiver gets a reconstructed copy, not the caller's instance.
     */
    public static Intent getLocationDetailIntent(Context context, Location location) {
        Intent intent = new Intent(context, LocationDetailActivity.class);
        intent.putExtra("location", location);
        return intent;
    }

    public static Intent getCalendarIntent(Context context, Workplace workplace) {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("workplace", workplace);
        return intent;
    }

    /**
     * The time bounds use the keys "starts_at" and "ends_at", unlike getConfirmationIntent, which
     * uses "startDate" and "endDate".
     */
    public static Intent getCalendarIntent(Context context, Workplace workplace, String startsAt,
                                           String endsAt) {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("workplace", workplace);
        intent.putExtra("starts_at", startsAt);
        intent.putExtra("ends_at", endsAt);
        return intent;
    }

    public static Intent getReservationIntent(Context context, Workplace workplace) {
        Intent intent = new Intent(context, ReservationActivity.class);
        intent.putExtra("workplace", workplace);
        return intent;
    }

    public static Intent getReservationDetailIntent(Context context, Reservation reservation) {
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("reservation", reservation);
        return intent;
    }

    public static Intent getExternalMapsIntent(Context context, Double lat, Double lon) {
        // getApplicationInfo throws NameNotFoundException when the given package is not installed,
        // and that exception chooses between the two Intents.
        try {
            //Open the Maps app if the user has it installed
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            // For lat 52.1 and lon 4.3 this gives "geo:52.1,4.3?z=17&q=52.1,4.3", which centres
            // the map at zoom level 17 with a marker at that point.
            return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon +
                    "?z=17" +
                    "&q=" + lat + ","+lon));
        } catch (PackageManager.NameNotFoundException e) {
            //The user does not have the Maps app installed - open it in the browser
            return new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/?q=" + lat + "," + lon));
        }
    }

    public static Intent getPhoneAppIntent(Context context, String phoneNumber) {
        // Trimming drops surrounding spaces, so " 0612 " becomes "tel:0612". ACTION_DIAL only
        // fills in the dialer; the user still has to place the call.
        String uri = "tel:" + phoneNumber.trim() ;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        return intent;
    }

    /**
     * Opens MainActivity on WhosAtWorkFragment and carries the location the fragment should show.
     */
    public static Intent getWhosAtWorkIntent(Context context, Location location) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("navigateTo", WhosAtWorkFragment.class.getName());
        intent.putExtra("location", location);
        return intent;
    }

    /**
     * Opens MainActivity on CheckinFragment, the same target that the open-session notification in
     * NotificationHelper builds itself.
     */
    public static Intent getWorkplaceSelectIntent(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("navigateTo", CheckinFragment.class.getName());
        return intent;
    }

    public static Intent getSearchIntent(Context context){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("navigateTo", LocationsFragment.class.getName());
        return intent;
    }

    /**
     * The extra keys differ from the parameter names: title is stored as "bookingTitle", check_in
     * as "timeDistribution" and limit_block as "timeBlocks".
     */
    public static Intent getConfirmationIntent(Context context, Workplace workplace,
                                                             String startDate, String endDate,
                                                             int guests, String title,
                                                             int check_in, int limit_block)
    {
        Intent intent = new Intent(context, ConfirmationActivity.class);
        intent.putExtra("workplace", workplace);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("guests", guests);
        intent.putExtra("bookingTitle", title);
        intent.putExtra("timeDistribution", check_in);
        intent.putExtra("timeBlocks", limit_block);
        return intent;
    }

    public static Intent getScanIntent(Context context){
        return new Intent(context, ScanActivity.class);
    }

    /**
     * Only the ids are passed, not the objects, so the detail screen has to load the workplace and
     * location itself.
     */
    public static Intent getWorkplaceDetailIntent(Context context, int workplaceId, int locationId){
        Intent intent = new Intent(context, DetailWorkplaceActivity.class);
        intent.putExtra("workplaceId", workplaceId);
        intent.putExtra("locationId", locationId);
        return intent;
    }

    public static Intent getFilterIntent(Context context) {
        return new Intent(context, FilterActivity.class);
    }

    /**
     * The same "visit" key carries the Visit entity for both the detail and the edit screen.
     */
    public static Intent getDetailVisit(Context context, Visit visit){
        Intent intent = new Intent(context, DetailVisitActivity.class);
        intent.putExtra("visit", visit);

        return intent;
    }

    public static Intent getEditVisit(Context context, Visit visit){
        Intent intent = new Intent(context, EditVisitActivity.class);
        intent.putExtra("visit", visit);
        return intent;
    }

    public static Intent getAddVisit(Context context) {
        return new Intent(context, AddVisitActivity.class);
    }




}
