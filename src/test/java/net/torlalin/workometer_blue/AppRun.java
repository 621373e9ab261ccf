package net.torlalin.workometer_blue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import net.torlalin.workometer_blue.api.RestService;
import net.torlalin.workometer_blue.stubserver.StubServer;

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
        System.setProperty(StubServer.PROPERTY, StubServer.start(0));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = show(launch);
            picture(shown, "app-screen.png");
            String user = System.getProperty("workometer.user");
            if (user != null) {
                ((EditText) shown.findViewById(R.id.login_username)).setText(user);
                ((EditText) shown.findViewById(R.id.login_password)).setText(System.getProperty("workometer.password", ""));
                shown.findViewById(R.id.login_button).performClick();
                serveRequests(app);
                Activity next = shown;
                for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null
                        && started.getComponent() != null && (next == shown || next.isFinishing()); ) {
                    next = show(started);
                    serveRequests(app);
                }
                picture(next, "app-screen-2.png");
            }
        } finally {
            StubServer.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 20; i++) { // answers from the background clients arrive on the main looper
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("app-run: showing " + type.getSimpleName());
        return activity;
    }

    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("app-run: wrote " + file.getAbsolutePath());
    }

    /** Runs the requests the app handed to RestService, as the service's worker thread would. */
    private static void serveRequests(Application app) {
        Intent intent;
        do {
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (RestService.class.getName().equals(intent.getComponent().getClassName())) {
                    new Requests().handle(intent);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (shadowOf(app).peekNextStartedService() != null);
    }

    private static final class Requests extends RestService {
        void handle(Intent intent) {
            onHandleIntent(intent);
        }
    }
}
