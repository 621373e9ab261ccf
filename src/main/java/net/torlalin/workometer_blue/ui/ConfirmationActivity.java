/*
 * Shows a summary of a workplace booking and lets the user place it. onCreate reads the workplace,
 * dates, guest count and time settings from the launching intent, fills the fixed views, then
 * addLayouts builds rows for the title, guests and cost. The first confirm tap sends the booking
 * through the app API. The ResultHandler then either rebuilds the rows with the reference code or
 * shows the server's error messages. The flags active, bookingAttempted, succes and
 * reservationConfirmed hold the state across these steps: they decide what later taps on the
 * confirm, up and back controls do.
 */
package net.torlalin.workometer_blue.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.util.CustomToast;
import net.torlalin.workometer_blue.util.DateFormatsConvert;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationActivity extends AppCompatActivity {
    LinearLayout linearLayout;
    LinearLayout scrollLinearLayout;
    RelativeLayout warningLayoutOut;
    TextView warningTextView;
    TextView title;
    TextView title2;
    TextView locationName;
    TextView street;
    TextView zipcode;
    TextView city;
    TextView schedule;
    Button confirmButton;
    /**
     * Guards the confirm and up buttons. It is false only while a booking request is in flight,
     * and each result or failure callback sets it back to true.
     */
    boolean active;

    private ProgressBar progressBar;
    private RelativeLayout relativeTitle;
    private ScrollView scrollview;

    Calendar calStartDate = Calendar.getInstance();
    Calendar calEndDate = Calendar.getInstance();
    /**
     * Margins in dp. getLayoutParams scales them by screen density, so with density 2 the side
     * margin of 40 becomes 80 px.
     */
    int marginSides = 40;
    int marginTop = 10;

    String referenceString;
    String bookingTitle;
    /**
     * Set to true once a booking request is sent. A later confirm tap then closes the screen
     * instead of booking again. Only onFailure resets it, so the user can retry after a network
     * failure but not after a server rejection.
     */
    boolean bookingAttempted = false;
    Workplace workplace;
    String startDate;
    String endDate;
    int guestsNumber;
    int timeBlocks;
    int timeDistribution;
    /**
     * Booking length of one time block in hours, derived from minutes. For example, 30 minutes
     * gives 0.5.
     */
    Double multiplyer;
    /**
     * True only after the server answered 201. addLayouts then adds the reference-number row, and
     * the confirm button leads to the main screen.
     */
    boolean succes = false;
    /**
     * Factor applied to the price excluding VAT to get the total. 1.21 adds 21 percent.
     */
    Double btw = 1.21;
    /**
     * Percentage shown in the VAT label. For example, 1.21 gives 121 - 100 = 21, and the int cast
     * in addLayouts drops any fraction.
     */
    double btw_percentage = ((btw*100)-100);
    /**
     * Set after a successful booking so that back navigation leads to the main screen instead of
     * returning to the booking flow.
     */
    private boolean reservationConfirmed = false;

    private ActionBar actionBar;

    /**
     * Receives the answer to the booking request sent from the confirm button. A 201 status is
     * treated as a created booking, and any other status as a rejection carrying error details.
     */
    private ResultHandler onGetWorkplaceByIdResult = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject json) throws JSONException {
            if (statusCode == 201) {

                showProgressBar(false);
                Util.setActionBarProgressBar(ConfirmationActivity.this,false);

                // Re-enables the confirm button, which now finishes the flow because
                // bookingAttempted is still true.
                active = true;
                JSONObject bookingString = json.getJSONObject("booking");
                referenceString= bookingString.getString("reference_code");

                succes = true;
                title.setText(R.string.thanks_for_booking);
                // Clears the old rows before addLayouts runs again. With succes now true, it adds
                // the reference number on top of the same summary rows.
                scrollLinearLayout.removeAllViews();
                addLayouts();
                title2.setText(getResources().getString(R.string.your_booking_information));
                // Must follow addLayouts, which resets the button text to the confirm label.
                confirmButton.setText(R.string.end_process);
                CustomToast.makeText(ConfirmationActivity.this,getString(R.string.booking_placed),Toast.LENGTH_SHORT);

                // Hides the up arrow, so the user cannot navigate back into the booking flow from
                // a placed booking.
                if(actionBar !=null) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    reservationConfirmed = true;
                }
            } else {
                // Builds one line per known error field, taking only the first message of each
                // field. For example, errors for starts_at and bookings give two lines, each
                // starting with a dash.
                String s = "";
                try {
                    // If the response has no errors object, getJSONObject throws. The catch below
                    // then shows the status and error fields instead.
                    if(json.getJSONObject("errors").has("workplace")) {
                        s += "-" + json.getJSONObject("errors").getJSONArray("workplace").getString(0) + "\n";
                    }
                    if(json.getJSONObject("errors").has("starts_at")) {
                        s += "-" + json.getJSONObject("errors").getJSONArray("starts_at").getString(0) + "\n";
                    }
                    if(json.getJSONObject("errors").has("ends_at")) {
                        s += "-" + json.getJSONObject("errors").getJSONArray("ends_at").getString(0) + "\n";
                    }
                    if(json.getJSONObject("errors").has("canceled_at")) {
                        s += "-" + json.getJSONObject("errors").getJSONArray("canceled_at").getString(0) + "\n";
                    }
                    if(json.getJSONObject("errors").has("bookings")) {
                        s += "-" + json.getJSONObject("errors").getJSONArray("bookings").getString(0) + "\n";
                    }

                    title.setText(s);
                    confirmButton.setText(getResources().getString(R.string.Return));
                    showProgressBar(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // These reads can throw in turn, and onResult declares JSONException, so such
                    // a failure leaves this method unfinished.
                    String message = json.getString("status") +" " +json.getString("error");
                    title.setText(message);
                    confirmButton.setText(getResources().getString(R.string.Return));
                    showProgressBar(false);
                }

                // bookingAttempted stays true here, so the next confirm tap only closes the screen
                // and does not resend.
                Util.setActionBarProgressBar(ConfirmationActivity.this,false);
                active=true;
            }
        }

        @Override
        public void onFailure(int rsid) {

            // Unlike a server rejection, a transport failure allows the same booking to be sent
            // again on the next tap.
            bookingAttempted = false;
            ErrorView v = new ErrorView(getBaseContext(), rsid);
            v.show();

            showProgressBar(false);
            active=true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An indeterminate progress window feature has to be requested before setContentView.
        // Util.setActionBarProgressBar toggles it later.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_confirmation);
        Util.setActionbarTitle(this,getResources().getString(R.string.confirmation));
        active = true;

        Intent intent = getIntent();

        workplace = intent.getParcelableExtra("workplace");
        startDate = intent.getStringExtra("startDate");
        endDate = intent.getStringExtra("endDate");
        // Defaults: 1 guest, 1 time block, and 0 minutes per block. With 0 minutes the multiplier
        // becomes 0, and every computed cost shows 0,00.
        guestsNumber = intent.getIntExtra("guests",1);
        timeBlocks = intent.getIntExtra("timeBlocks",1);
        timeDistribution = intent.getIntExtra ("timeDistribution",0);
        multiplyer = timeDistribution/60.0;
        bookingTitle = intent.getStringExtra("bookingTitle");

        // On a parse failure the calendars keep the current time they were created with, so the
        // schedule shows that time instead.
        try {
            calStartDate.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, startDate));
            calEndDate.setTime(DateFormatsConvert.stringToBackEndFormatWithTimeZone(this, endDate));
        }catch (Exception e){
            e.printStackTrace();
        }

        title = (TextView) findViewById(R.id.title);
        title2 = (TextView) findViewById(R.id.title2);
        locationName = (TextView) findViewById(R.id.location_name);
        street = (TextView) findViewById(R.id.street);
        zipcode = (TextView) findViewById(R.id.zipcode);
        city = (TextView) findViewById(R.id.city);
        schedule = (TextView) findViewById(R.id.schedule);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        warningLayoutOut = (RelativeLayout) findViewById(R.id.warning_rl);
        warningTextView = (TextView) findViewById(R.id.warning_text);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        relativeTitle = (RelativeLayout) findViewById(R.id.relative_title);
        scrollview = (ScrollView) findViewById(R.id.scrollView);

        actionBar = getSupportActionBar();

        // fillViews needs the views bound above and the calendars set. addLayouts also installs
        // the confirm button's click handler, so it must run before the user can confirm.
        fillViews();
        addLayouts();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_confirmation, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Ignored while a booking request is running, so the screen cannot close before
                // the result arrives.
                if (active) {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Adds summary rows to the scroll container. Each row is a RelativeLayout whose children are
     * stacked by top margins of 1, 4, 7 and 11 times marginTop (10, 40, 70 and 110 dp), with a
     * dotted 1 dp line at the bottom. Called once from onCreate and again after a successful
     * booking, so the caller must clear the container first.
     */
    public void addLayouts() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Looked up here and not in onCreate because the 201 handler uses this field to clear the
        // rows before calling again.
        scrollLinearLayout = (LinearLayout) findViewById(R.id.scrollLinearLayout);
        linearLayout = (LinearLayout) findViewById(R.id.main);
        RelativeLayout.LayoutParams lp;

        // The reference-number row exists only after the server returned a code.
        if(succes){
            //reference number
            RelativeLayout rl = new RelativeLayout(this);
            lp = getLayoutParams("RelativeLayout",0,marginTop,0,0,null);
            rl.setLayoutParams(lp);
            scrollLinearLayout.addView(rl);

            TextView refTextView = new TextView(this);
            lp = getLayoutParams("TextView",marginSides,marginTop,0,0,"left");
            refTextView.setLayoutParams(lp);
            refTextView.setText(R.string.reference_number);
            rl.addView(refTextView);

            TextView refNumTextView = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop,marginSides,0,"right");
            refNumTextView.setLayoutParams(lp);
            refNumTextView.setText(referenceString);
            refNumTextView.setTypeface(null, Typeface.BOLD);
            rl.addView(refNumTextView);


            //dotted seperator
            View topSeperatorView = new TextView(this);
            topSeperatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dotted));
            // Placed 40 dp down, so it sits below the 10 dp reference row inside the same
            // RelativeLayout.
            lp = getLayoutParams("View",marginSides,marginTop*4,marginSides,0,null);
            topSeperatorView.setLayoutParams(lp);
            rl.addView(topSeperatorView);

        }
        //titleText and number of attendants
        RelativeLayout rl = new RelativeLayout(this);
        // This row is always shown. It holds the title, the workplace type, the guest count and,
        // when priced, the unit price on the right.
        lp = getLayoutParams("RelativeLayout",0,marginTop,0,0,null);
        rl.setLayoutParams(lp);
        scrollLinearLayout.addView(rl);

        TextView titleTextView = new TextView(this);
        lp = getLayoutParams("TextView",marginSides,marginTop,marginSides,0,"left");
        titleTextView.setLayoutParams(lp);
        // bookingTitle comes from the intent and is read without a null check here.
        if(bookingTitle.isEmpty()){
            titleTextView.setText(getResources().getString(R.string.no_title));
        }else{
            titleTextView.setText(bookingTitle);
        }

        rl.addView(titleTextView);

        TextView typeTextView = new TextView(this);
        lp = getLayoutParams("TextView",marginSides,marginTop*4,0,0,"left");
        typeTextView.setLayoutParams(lp);
        // A NaN or non-positive hourly price shows the name alone. Any positive hourly price
        // appends the per-hour label.
        if(workplace.getPricePerHour().isNaN() || workplace.getPricePerHour() <= 0) {
            typeTextView.setText(workplace.getName());
        }else{
            typeTextView.setText(workplace.getName() +" "+ getResources().getString(R.string.per_hour_no_price));
        }
        rl.addView(typeTextView);

        TextView attendantTextView = new TextView(this);
        lp = getLayoutParams("TextView",marginSides,marginTop*7,0,0,"left");
        attendantTextView.setLayoutParams(lp);

        // The plural string is used from 2 guests on. Its [guestsNumber] placeholder is replaced
        // with the count.
        if(guestsNumber > 1) {
            attendantTextView.setText(getResources().getString(R.string.attendants).replace("[guestsNumber]", Integer.toString(guestsNumber)));
        }else{
            attendantTextView.setText(getResources().getString(R.string.attendant).replace("[guestsNumber]", Integer.toString(guestsNumber)));
        }
        rl.addView(attendantTextView);

        View topSeperatorView = new TextView(this);
        topSeperatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dotted));
        lp = getLayoutParams("View", marginSides, marginTop * 11, marginSides, 0, null);
        topSeperatorView.setLayoutParams(lp);
        rl.addView(topSeperatorView);


        //cost
        if((!workplace.getPricePerHour().isNaN() && workplace.getPricePerHour() > 0)||
                (!workplace.getPrice().isNaN() && workplace.getPrice() > 0)) {

            // Reached when either price is a positive number. The hourly price wins when positive.
            // Otherwise the fixed price is used, for example with an hourly price of NaN or 0 and
            // a price of 15, price becomes 15.
            double price;

            if(workplace.getPricePerHour() > 0) {
                price = workplace.getPricePerHour();
            }else{
                price = workplace.getPrice();
            }

            // Fixes the comma as decimal separator regardless of locale. For example, 12.5 formats
            // as "12,50", with DecimalFormat's default half-even rounding.
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator(',');
            DecimalFormat df = new DecimalFormat("0.00", decimalFormatSymbols);

            String priceLocal = df.format(price);

            TextView priceTextView = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop*4,marginSides,0,"right");
            priceTextView.setLayoutParams(lp);
            priceTextView.setText(priceLocal);
            rl.addView(priceTextView);

            TextView euroSymbol = new TextView(this);
            // A right margin of three side margins (120 dp) puts the euro sign left of the amount,
            // which sits 40 dp from the right edge.
            lp = getLayoutParams("TextView",0,marginTop*4,marginSides*3,0,"right");
            euroSymbol.setLayoutParams(lp);
            euroSymbol.setText("\u20AC");
            rl.addView(euroSymbol);

            rl = new RelativeLayout(this);
            // A second RelativeLayout holds the three total lines: excluding VAT, VAT and total,
            // at 10, 40 and 70 dp down, each with a euro sign.
            lp = getLayoutParams("RelativeLayout",0,marginTop,0,marginTop,null);
            rl.setLayoutParams(lp);
            scrollLinearLayout.addView(rl);

            TextView costExBTW = new TextView(this);
            lp = getLayoutParams("TextView",marginSides,marginTop,0,0,"left");
            costExBTW.setLayoutParams(lp);
            costExBTW.setText(getString(R.string.total_ex_vat));
            rl.addView(costExBTW);

            TextView btwText = new TextView(this);
            lp = getLayoutParams("TextView",marginSides,marginTop*4,0,0,"left");
            btwText.setLayoutParams(lp);
            // Replaces the [btw_percentage] placeholder with the whole-number percentage, for
            // example 21.
            btwText.setText(getString(R.string.vat).replace("[btw_percentage]",Integer.toString((int)(btw_percentage))));
            rl.addView(btwText);

            TextView totalText = new TextView(this);
            lp = getLayoutParams("TextView",marginSides,marginTop*7,0,0,"left");
            totalText.setLayoutParams(lp);
            totalText.setText(R.string.total_kost);
            totalText.setTypeface(null, Typeface.BOLD);
            rl.addView(totalText);

            TextView priceExBTWTextView = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop,marginSides,0,"right");
            priceExBTWTextView.setLayoutParams(lp);
            // With price 10, 4 blocks and a multiplier of 0.5, this shows "20,00". The VAT line
            // below shows "4,20".
            priceExBTWTextView.setText(df.format(getPrice(price,timeBlocks, multiplyer)));
            rl.addView(priceExBTWTextView);

            TextView euroSymbol2 = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop,marginSides*3,0,"right");
            euroSymbol2.setLayoutParams(lp);
            euroSymbol2.setText("\u20AC");
            rl.addView(euroSymbol2);

            TextView BTWTextView = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop*4,marginSides,0,"right");
            BTWTextView.setLayoutParams(lp);
            BTWTextView.setText(df.format(getBTW(price,timeBlocks, multiplyer)));
            rl.addView(BTWTextView);

            TextView euroSymbol3 = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop*4,marginSides*3,0,"right");
            euroSymbol3.setLayoutParams(lp);
            euroSymbol3.setText("\u20AC");
            rl.addView(euroSymbol3);

            TextView priceIncBTWTextView = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop*7,marginSides,0,"right");
            priceIncBTWTextView.setLayoutParams(lp);
            // The total is derived from the excluding-VAT amount, so 20 times 1.21 shows "24,20".
            priceIncBTWTextView.setText((df.format(getIncBtw(getPrice(price,timeBlocks,multiplyer),btw))));
            priceIncBTWTextView.setTypeface(null, Typeface.BOLD);
            rl.addView(priceIncBTWTextView);

            TextView euroSymbol4 = new TextView(this);
            lp = getLayoutParams("TextView",0,marginTop*7,marginSides*3,0,"right");
            euroSymbol4.setLayoutParams(lp);
            euroSymbol4.setText("\u20AC");
            euroSymbol4.setTypeface(null, Typeface.BOLD);
            rl.addView(euroSymbol4);

            View bottomSeperatorView = new TextView(this);
            bottomSeperatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dotted));
            lp = getLayoutParams("View",marginSides,marginTop*11,marginSides,0,null);
            bottomSeperatorView.setLayoutParams(lp);
            rl.addView(bottomSeperatorView);
        }

        //Warning
        if(workplace.getNotice()!=null && !workplace.getNotice().equals("null") && !workplace.getNotice().equals("")) {
            // The notice box is shown only for a non-null notice that is neither empty nor the
            // literal text "null". showProgressBar applies the same test when it reveals the
            // content again.
            warningLayoutOut.setVisibility(View.VISIBLE);
            warningTextView.setText(workplace.getNotice());
        }

        // Also runs on the second call after a booking succeeds. That is why the 201 handler sets
        // the end-of-process text afterwards.
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is re-registered each time addLayouts runs. The active flag keeps a
                // second tap from doing anything while a request is pending.
                if (active) {
                    Util.setActionBarProgressBar(ConfirmationActivity.this, true);
                    active = false;

                    String fullTagCode = workplace.fullTagCode;

                    JSONObject bookingOptions = new JSONObject();

                    // After an attempt, a tap ends the flow. On success it first opens the main
                    // screen, and either way this screen finishes.
                    if(bookingAttempted) { //done already
                        if(succes) {
                            goToMainActivity();
                        }
                        Util.setActionBarProgressBar(ConfirmationActivity.this, false);
                        finish();
                    } else{ //need to book

                        try {
                            bookingOptions.put("starts_at", startDate);
                            bookingOptions.put("ends_at", endDate);
                            bookingOptions.put("attendants", guestsNumber);
                            bookingOptions.put("title", bookingTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The booking is sent against the workplace's tag code. The result arrives
                        // in onGetWorkplaceByIdResult, and the same JSON keys are used there to
                        // report errors.
                        AppContext.instance().getApi().setBooking(onGetWorkplaceByIdResult, fullTagCode, bookingOptions);

                        showProgressBar(true);

                        // Set only after the request has been handed off. A failure callback
                        // clears it again.
                        bookingAttempted = true;
                    }
                }
            }

        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops the existing back stack, so neither this screen nor
     * the earlier booking screens stay reachable.
     */
    private void goToMainActivity() {
        Intent intent = IntentFactory.getMainIntent(getBaseContext());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Fills the views defined in the XML layout from the workplace location and the parsed dates.
     * The schedule shows the start and end dates in bold with the "till" text between them,
     * rendered from HTML.
     */
    public void fillViews() {
        title.setText(R.string.your_booking_information);
        locationName.setText(workplace.getLocation().getName());
        street.setText(workplace.getLocation().getStreet() + " " + workplace.getLocation().getHouseNumber());
        zipcode.setText(workplace.getLocation().getZipCode());
        city.setText(workplace.getLocation().getCity());
        // Uses the calendars set in onCreate, so it must run after the dates are parsed.
        schedule.setText(Html.fromHtml("<b>" + DateFormatsConvert.fullFormatToString(this, calStartDate.getTime()) + "</b><br>" + this.getString(R.string.till) + "<br><b>" + DateFormatsConvert.fullFormatToString(this, calEndDate.getTime())+"</b>"));
    }

    public RelativeLayout.LayoutParams getLayoutParams(String component, int leftMargin, int topMargin, int rightMargin, int bottomMargin, String leftOrRight){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0,0);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if(component.equals("RelativeLayout")) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else if(component.equals("TextView")) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (leftOrRight.equals("left")){
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            }else if(leftOrRight.equals("right")){
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            }
        }else if (component.equals("View")){
            // The height is rounded from density, so a 1 dp line is 3 px at density 3.
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Math.round(1 * metrics.density));
        }else if (component.equals("ImageView")){
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL,-1);
        }else if (component.equals("Button")){
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Math.round(55 * metrics.density));
        }
        // Margins are applied for every kind. For example, a top margin of 70 dp at density 1.5
        // becomes 105 px.
        lp.setMargins(Math.round(leftMargin * metrics.density), Math.round(topMargin * metrics.density), Math.round(rightMargin * metrics.density), Math.round(bottomMargin * metrics.density));
        return lp;
    }


    /**
     * Returns only the VAT part. For example, 10 * 4 * 0.5 * 0.21 gives 4.2.
     */
    public double getBTW(double price, double timeBlocks ,double multiplier){
        return price*timeBlocks*multiplier*(btw-1);
    }

    /**
     * Multiplies an excluding-VAT amount by the fee factor, which callers pass as btw.
     */
    public double getIncBtw(double priceExBtw, double fee){
        return (priceExBtw)*fee;
    }
    public double getPrice(double price, double timeBlocks ,double multiplier){
        // For example, price 10, 4 blocks and 30 minutes gives 10 * 4 * 0.5 = 20.00 excluding VAT.
        return (price)*timeBlocks*multiplier;
    }


    /**
     * Change the VisibilityState of the progress bar.
     * @param visibility State of the layout
     */
    private void showProgressBar(boolean visibility){
        // While loading, the whole content, the warning and the button are hidden behind the
        // spinner. Hiding reverses when the request ends, and the warning box is made visible
        // again only when a notice exists.
        if(visibility){
            progressBar.setVisibility(View.VISIBLE);
            warningLayoutOut.setVisibility(View.GONE);
            relativeTitle.setVisibility(View.GONE);
            scrollview.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }
        else{
            progressBar.setVisibility(View.GONE);
            if(workplace.getNotice()!=null && !workplace.getNotice().equals("null") && !workplace.getNotice().equals("")) {
                warningLayoutOut.setVisibility(View.VISIBLE);
            }
            relativeTitle.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Once a booking exists, back restarts at the main screen with a cleared stack instead of
        // returning to the booking screens.
        if(reservationConfirmed){
            goToMainActivity();
        }else{
            super.onBackPressed();
        }

    }
}
