/*
 * Builds alert dialogs styled with the app's custom dialog theme and filled in with a title and
 * message.
 */
package net.torlalin.workometer_blue.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import net.torlalin.workometer_blue.R;

public class CustomAlertDialog extends AlertDialog.Builder {

    public CustomAlertDialog(Context context, String title, String message) {
        // Wrapping the context in a ContextThemeWrapper applies customAlertDialogTheme to every
        // dialog this builder creates.
        super(new ContextThemeWrapper(context, R.style.customAlertDialogTheme));
        setTitle(title);
        setMessage(message);
    }

    /**
     * These String overloads return void, so unlike the inherited builder setters they cannot be
     * chained.
     */
    public void setPositiveButton(String positieveText, DialogInterface.OnClickListener positiveClicked) {
        super.setPositiveButton(positieveText, positiveClicked);
    }

    public void setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeClicked) {
        super.setNegativeButton(negativeText, negativeClicked);
    }
}
