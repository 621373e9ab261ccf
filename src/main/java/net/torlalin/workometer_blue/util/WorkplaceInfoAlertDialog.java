/*
 * Builds and shows a dialog summarising one Workplace: its photo, name with tag code, workspace
 * name, seat count and description. It also shows a status image whose background and icon depend
 * on the marker type, occupation view, booking and session state, and stage. show() inflates the
 * layout, fills the views, makes the status image open the calendar and the data area open the
 * detail screen, then displays the dialog. setOccupancy is called only from inside show(), while
 * the shared view fields point at the layout being built.
 */
package net.torlalin.workometer_blue.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Workplace;

/**
 * Holds the views of the dialog being built in show() in shared fields, so setOccupancy targets
 * that dialog; they are cleared when show() returns. The lazy getInstance() is unsynchronized and is meant for the
 * UI thread.
 */
public class WorkplaceInfoAlertDialog {
    private static WorkplaceInfoAlertDialog instance;
    private ProgressBar progressBar;
    TextView percentageTv;
    private int progress = 0;

    public static WorkplaceInfoAlertDialog getInstance() {
        if (instance == null) {
            instance = new WorkplaceInfoAlertDialog();
        }
        return instance;
    }

    /**
     * The workplace's category, workspace, marker, bookingState, sessionState, stage and location
     * are all dereferenced, so none may be null.
     */
    public void show(final Activity act, final Workplace workplace) {
        AlertDialog.Builder builder=new AlertDialog.Builder(new ContextThemeWrapper(act, R.style.customAlertDialogTheme));
        LayoutInflater inflater = act.getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.workplace_info_dialog, null);

        ImageView bookingImage = (ImageView) ll.findViewById(R.id.booking);
        percentageTv = (TextView) ll.findViewById(R.id.percentage);
        progressBar = (ProgressBar) ll.findViewById(R.id.progressBar);
        LinearLayout llWorkplaceData = (LinearLayout) ll.findViewById(R.id.workplace_data);


        final ImageView photo = (ImageView) ll.findViewById(R.id.workplace_photo);
        String photoUri = workplace.getDetailPhotoUri();
        if (photoUri != null) {
            // The missing-photo path keeps the layout's scale type, while any other photo is
            // center-cropped. Either URI is still loaded, with the thumbnail placeholder shown
            // until it arrives.
            if (!photoUri.equals("/photos/original/missing.png")) {
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            AppContext.instance().getImageLoader().load(photoUri).placeholder(R.drawable.placeholder_thumb).into(photo);
        } else {
            photo.setImageResource(R.drawable.placeholder_thumb);
        }

        TextView name = (TextView)ll.findViewById(R.id.workplace_name);
        name.setText(workplace.name + " " + workplace.fullTagCode);

        TextView workspace = (TextView)ll.findViewById(R.id.workplace_workspace_name);
        workspace.setText(workplace.workspace.getName());

        TextView seats = (TextView)ll.findViewById(R.id.workplace_seats);
        // Picks the plural form of the seat noun that matches the seat count.
        String seatsNoun = act.getResources().getQuantityString(R.plurals.seats, workplace.getSeats());
        seats.setText(Integer.toString(workplace.getSeats()) + " " + seatsNoun);

        TextView description = (TextView)ll.findViewById(R.id.workplace_description);
        description.setText(workplace.getDescription());

        int occuption = workplace.category.getOccupationView();
        // "pie" uses the same sensor bands as Util.getOccupancyDrawable, shows the value as text
        // and hides the progress bar; 42 gives marker_50_big and "42%". Unlike that helper, a
        // percentage occupation view alone does not select this branch.
        if (workplace.marker.equalsIgnoreCase("pie")) {
            int sensorValue = workplace.getSensorOccupancy();
            if (sensorValue >= 90) {
                bookingImage.setBackgroundResource(R.drawable.marker_busy_big);
            } else if (sensorValue >= 65) {
                bookingImage.setBackgroundResource(R.drawable.marker_75_big);
            } else if (sensorValue >= 40) {
                bookingImage.setBackgroundResource(R.drawable.marker_50_big);
            } else if (sensorValue >= 15) {
                bookingImage.setBackgroundResource(R.drawable.marker_25_big);
            } else {
                bookingImage.setBackgroundResource(R.drawable.marker_available_big);
            }

            percentageTv.setText(sensorValue + "%");
            percentageTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        } else if (workplace.marker.equalsIgnoreCase("pack")){

            // "pack" shows zone occupancy on the progress bar and availability over capacity as
            // text, such as "3/10".
            int zoneutilization = workplace.getZoneOccupancy();
            int capacity = workplace.getSeats();
            setOccupancy(zoneutilization, workplace.availability, capacity, false);

        } else {
            percentageTv.setVisibility(View.GONE);

            // Same order as Util.getOccupancyDrawable, except that "extended" is orange here
            // rather than red; unmatched states fall back to green.
            if (workplace.bookingState.equals("booked")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_red);
            } else if (workplace.bookingState.equals("checked_in")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_red);
            } else if (workplace.sessionState.equals("extended")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_orange);
            } else if (workplace.sessionState.equals("occupied")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_red);
            } else if (workplace.sessionState.equals("occupied_no_end_node")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_red);
            } else if (workplace.bookingState.equals("upcoming")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_orange);
            } else if (workplace.sessionState.equals("abandoned")) {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_orange);
            } else {
                bookingImage.setBackgroundResource(R.drawable.rounded_button_green);
           }
        }

        // Icons are set only when the occupation view is not 1 and the marker is not "pie". An
        // available workplace gets the calendar icon; an unavailable one gets a check mark, or a
        // stop icon when occupied.
        if ((workplace.unavailable != true) && (occuption != 1) && (workplace.marker.equalsIgnoreCase("pie") != true)) {
            bookingImage.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_icon_calendar));
        } else if ((workplace.unavailable) == true && (occuption != 1) && (workplace.marker.equalsIgnoreCase("pie") != true)) {
            bookingImage.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_icon_checked));
            if (workplace.sessionState.equals("occupied")) {
                bookingImage.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_icon_stop));
            }
        }

        // Runs last, so a blocked stage overrides every background and icon set above.
        if (workplace.stage.equalsIgnoreCase("blocked")) {
            bookingImage.setBackgroundResource(R.drawable.round_button_grey);
            bookingImage.setImageDrawable(act.getResources().getDrawable(R.drawable.ic_icon_stop));
        }

                bookingImage.setOnClickListener(v -> {
                    if (!workplace.stage.equalsIgnoreCase("blocked")) {
                        act.startActivity(IntentFactory.getCalendarIntent(act, workplace, null, null));
                    }

                });

                llWorkplaceData.setOnClickListener(v -> {
                    // The location and its id must be non-null for intValue() to succeed.
                    act.startActivity(IntentFactory.getWorkplaceDetailIntent(act, workplace.id, workplace.getLocation().getId().intValue()));
                });

        // The OK button only dismisses; show() on the builder both creates and displays the
        // dialog.
        builder.setView(ll)

                // Add action buttons
                .setPositiveButton(act.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
        // The instance is static, so clearing these fields drops its references to this dialog's
        // views. setOccupancy must not be called after this point.
        percentageTv = null;
        progressBar = null;
    }



    /**
     * Sets the progress to occupied, or 0 when total is 0, and the text to occupied plus "%" or to
     * "availability/total". For example, (4, 6, 10, false) gives progress 4 and "6/10". occupied
     * is not scaled to total, so the bar's range comes from the layout.
     */
    private void setOccupancy(int occupied, int availability, int total, boolean showInProcentage) {
        if (total == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(occupied);
        }
        progressBar.setVisibility(View.VISIBLE);
        percentageTv.setText( showInProcentage ? String.valueOf(occupied)+"%" : String.valueOf(availability + "/" + total ));
        percentageTv.setVisibility(View.VISIBLE);
    }
}
