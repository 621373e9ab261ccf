/*
 * Wraps a short Toast built from a string resource id; if creating it throws, the error is printed
 * and show does nothing.
 */
package net.torlalin.workometer_blue.ui.components;

import android.content.Context;
import android.widget.Toast;

public class ErrorView {

    private Toast mToast;

    public ErrorView(Context context, int rsid) {
        try {
            mToast = Toast.makeText(context, rsid, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        if (mToast != null)
            mToast.show();
    }

}
