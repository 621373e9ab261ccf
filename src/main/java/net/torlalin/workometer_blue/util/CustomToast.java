package net.torlalin.workometer_blue.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast in one call: unlike {@link Toast#makeText(Context, CharSequence, int)}, the toast
 * is shown at once, so callers never call show() themselves.
 */
public class CustomToast {

    /**
     * Shows text for the given duration ({@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}).
     * Callers pass getActivity() or getContext() from request callbacks, which is null once the
     * fragment has been detached; then nothing is shown.
     */
    public static void makeText(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
