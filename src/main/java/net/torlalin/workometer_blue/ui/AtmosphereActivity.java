/*
 * Screen for rating a session on a rotating dial of seven sectors and sending the chosen value to
 * the API. onCreate parses the session JSON from the intent extra "session", shows its row and
 * workplace title, and snaps the dial to its start position. Touches on the dial go through
 * setSfeerValue, which turns the touch point into an angle and calls rotate. rotate picks the
 * sector, stores its value in selectedSfeer and animates the dial to 270 minus that sector's
 * centre angle. The submit button sends the session id with selectedSfeer, and onSetSfeerResult
 * moves to the main screen on a 200 reply.
 */
package net.torlalin.workometer_blue.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.ui.components.ErrorView;
import net.torlalin.workometer_blue.ui.factories.WorkplaceRows;
import net.torlalin.workometer_blue.util.IntentFactory;
import net.torlalin.workometer_blue.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AtmosphereActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private final String tag = AtmosphereActivity.class.getName();
    private final int totalItems = 7;
    /**
     * Sectors are 360/7 ≈ 51.43 degrees wide; sector i spans i*51.43 ± 25.71 degrees, so sector 0
     * straddles 0 degrees.
     */
    private final float angleIncrement = (float) 360 / (float) totalItems;
    /**
     * Value sent for each sector, indexed by sector: sector 0 yields 8, and sectors 1 to 6 yield 2
     * to 7.
     */
    private final Integer[] sfeerSensorValues = {8, 2, 3, 4, 5, 6, 7};
    private ImageView sfeerMeter;
    private View sfeerMeterContainer;
    // current angle of dial
    private float mCurrentAngle = 0;
    // is rotating now
    private boolean isRotating = false;
    private Rect SfeerBounds;
    private int SfeerCenterX, SfeerCenterY;
    private Button mSubmitAtmosphere;
    private TextView mSessionTitle;
    private JSONObject session;
    /**
     * Sector value last picked by rotate. The initial rotate in onCreate sets it to 6, so 6 is
     * submitted if the dial is never touched.
     */
    private Integer selectedSfeer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setBackButtonOff(this);
        setContentView(R.layout.activity_atmosphere);
        sfeerMeter = (ImageView) findViewById(R.id.sfeermeter);
        sfeerMeter.setOnTouchListener(this);
        sfeerMeterContainer = findViewById(R.id.sfeermeter_container);
        // Initial positioning with a 1 ms animation. From angle 0, target 270 lies in sector 5
        // (231.43 to 282.86, centre 257.14), so selectedSfeer becomes 6 and the dial turns to 270
        // - 257.14 = 12.86 degrees.
        rotate(270, 1);
        mSubmitAtmosphere = (Button) findViewById(R.id.btn_add_sfeer);
        mSubmitAtmosphere.setOnClickListener(this);
        mSessionTitle = (TextView) findViewById(R.id.current_sessions_title);
        // The handler is a field initialised at construction, so it already exists here and gets
        // this activity before any request is sent.
        onSetSfeerResult.setContext(this);

        Bundle extras = getIntent().getExtras();
        try {
            // If the extra is not valid JSON, the catch below only prints the trace, leaving
            // session null and the info container untouched.
            session = new JSONObject(extras.getString("session"));
            if (session != null) {
                ViewGroup sessionInformationContainer = (ViewGroup) findViewById(R.id.container_started_session_information);
                // Clearing first keeps the container at a single session row.
                sessionInformationContainer.removeAllViews();
                View cardView = WorkplaceRows.getViewWithStartDateAndTime(this, R.layout.component_generic_row, session);
                sessionInformationContainer.addView(cardView);
                // A missing workplace or description1 key throws JSONException after the row has
                // already been added, so the title stays unset.
                mSessionTitle.setText(session.getJSONObject("workplace").getString("description1"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void rotate(float degreeToRotateTo, int duration) {
        //avoided start rotate if isRotating
        if (isRotating) {
            // isRotating becomes true only in onAnimationStart, and from then on it drops touches
            // such as the stream of move events from one drag until the turn finishes.
            return;
        }

        //set selected SFEER

        float degreeToRotateToNormalized = degreeToRotateTo - mCurrentAngle;
        // Target angle relative to the dial's current rotation, wrapped into 0 to 360. With the
        // dial at 12.86 and a touch angle of 100, this gives 87.14.
        if (degreeToRotateToNormalized < 0) {
            degreeToRotateToNormalized = 360 + degreeToRotateToNormalized;
        }

        float centerAngle = 0;
        // Finds the sector holding the relative angle: 87.14 lies in sector 2 (77.14 to 128.57),
        // giving centre 102.86 and value 3. An angle exactly on a boundary matches no sector,
        // which leaves centerAngle at 0 and selectedSfeer unchanged.
        for (int i = 0; i < totalItems; i++) {
            float angleFrom = (angleIncrement * i) - (angleIncrement / 2);
            float angleTo = (angleIncrement * i) + (angleIncrement / 2);

            //check for 0 angle
            if (angleTo >= 360) {
                angleFrom -= 360;
                angleTo -= 360;
            }

            if (isInside(degreeToRotateToNormalized, angleFrom, angleTo)) {
                centerAngle = angleFrom + ((angleTo - angleFrom) / 2);
                selectedSfeer = sfeerSensorValues[i];
                break;
            }
        }


        // Absolute rotation for the chosen sector: in the example, 270 - 102.86 = 167.14. A
        // negative result is wrapped back into 0 to 360.
        float rotationToAchieve = 270 - centerAngle;
        if (rotationToAchieve < 0) {
            rotationToAchieve = 360 + rotationToAchieve;
        }

        // Turns from the previous absolute angle about the image centre. fillAfter keeps the final
        // rotation on screen, because the animation does not change the view's own rotation.
        RotateAnimation rotate = new RotateAnimation(mCurrentAngle, rotationToAchieve, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isRotating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                isRotating = false;

            }
        });
        sfeerMeter.startAnimation(rotate);
        // Set right away rather than in onAnimationEnd, so the next relative angle is measured
        // from where the dial is heading.
        mCurrentAngle = rotationToAchieve;

        // Revealing the container after the first rotate means it never shows at angle 0 if the
        // layout starts it invisible.
        if (sfeerMeterContainer.getVisibility() == View.INVISIBLE) {
            sfeerMeterContainer.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Strict range test that also covers sector 0, which spans negative angles. A value above end
     * is shifted down by 360, so 340 becomes -20 and falls inside -25.71 to 25.71.
     */
    private boolean isInside(float num, float begin, float end) {
        if (num > end) {
            float diff = num - 360;
            num = diff;
        }

        if (num > begin && num < end) {
            return true;
        }

        return false;
    }

    private final ResultHandler onSetSfeerResult = new ResultHandler() {
        @Override
        public void onResult(int responseStatusCode, JSONObject responseObject) throws JSONException {
            // Any status other than 200 shows a generic invalid-request error, while onFailure
            // shows the message id it is given.
            if (responseStatusCode == 200) {
                gotoMain();
            } else {
                new ErrorView(AtmosphereActivity.this, R.string.error_invalid_request).show();
            }

        }

        @Override
        public void onFailure(int messageId) {
            new ErrorView(AtmosphereActivity.this, messageId).show();
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_sfeer) {
            submitToApi();

        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every event on the dial, including moves and releases, so each one goes through
        // setSfeerValue. Events from other views fall through to default handling.
        if (v.getId() == R.id.sfeermeter) {
            setSfeerValue(event);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.atmosphere, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Closing leaves for the main screen without submitting a value.
            case R.id.action_close:
                gotoMain();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setSfeerValue(MotionEvent event) {
        // The centre is the drawable's left and top offset plus half the view's size. Only touches
        // strictly inside the drawable's bounds turn the dial, using a 1000 ms animation.
        SfeerBounds = sfeerMeter.getDrawable().getBounds();
        SfeerCenterX = SfeerBounds.left + (sfeerMeter.getWidth() / 2);
        SfeerCenterY = SfeerBounds.top + (sfeerMeter.getHeight() / 2);

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (x < SfeerBounds.right && x > SfeerBounds.left && y > SfeerBounds.top && y < SfeerBounds.bottom) {
            rotate((float) Util.getAngle(x, y, SfeerCenterX, SfeerCenterY), 1000);
        }
    }

    /**
     * The screen stays until the reply: onSetSfeerResult goes to the main screen on success and
     * shows the error here otherwise.
     */
    private void submitToApi() {
        try {
            // Sends the session's id with the current selectedSfeer. A missing id throws
            // JSONException, which is only printed, so no request goes out.
            int sessionId = session.getInt("id");
            AppContext.instance().getApi().setSfeer(onSetSfeerResult, sessionId, selectedSfeer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void gotoMain() {
        // finish() removes this screen, so back does not return to it.
        startActivity(IntentFactory.getMainIntent(this));
        finish();
    }
}
