/*
 * Launches the app as the launcher would under Robolectric with native graphics, lets pending work
 * settle, and saves the decor view as a 480 by 800 PNG. run drives it: server up, launch, picture;
 * when a user name is given, the login is submitted and the activities the app then starts are
 * followed until one stays, and that one is pictured too. The server is stopped in finally even if
 * a step throws.
 */
package net.torlalin.workometer_blue;

import static net.torlalin.workometer_blue.JobTestSupport.logIn;
import static net.torlalin.workometer_blue.JobTestSupport.serveRequests;
import static net.torlalin.workometer_blue.JobTestSupport.startServer;
import static net.torlalin.workometer_blue.JobTestSupport.stopServer;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the backend stand-in and the app from its MAIN/LAUNCHER intent under Robolectric, and writes a
 * picture of the screen it shows to target/app-screen.png. With -Dworkometer.user and -Dworkometer.password
 * it logs in there and pictures the screen that follows as well (target/app-screen-2.png).
 * Not part of the test suite; run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = show(launch);
            picture(shown, "app-screen.png");
            String user = System.getProperty("workometer.user");
            // Without the property only the first screen is pictured; the password defaults to
            // empty.
            if (user != null) {
                logIn(shown, user, System.getProperty("workometer.password", ""));
                Activity next = shown;
                // A started activity with a component is shown while the last shown one is still
                // the first screen or is finishing itself, so a screen that forwards at once is
                // passed by; an intent without a component, or a screen that stays, ends the loop.
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null
                        && started.getComponent() != null && (next == shown || next.isFinishing()); ) {
                    next = show(started);
                    // Answers the requests the newly shown screen made, so the next started
                    // activity, if any, is known.
                    serveRequests();
                }
                picture(next, "app-screen-2.png");
            }
        } finally {
            stopServer();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of 50 ms, about one second, give background answers time to reach the main
        // looper before it is run.
        for (int i = 0; i < 20; i++) { // answers from the background clients arrive on the main looper
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("app-run: showing " + type.getSimpleName());
        return activity;
    }

    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at a fixed size so the drawing has bounds regardless of
        // the test window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must exist or FileOutputStream
        // throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("app-run: wrote " + file.getAbsolutePath());
    }
}
