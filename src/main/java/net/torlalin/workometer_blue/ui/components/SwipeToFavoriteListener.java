/*
 * Slides the touched view horizontally when a touch is released or cancelled. A drag more than 50
 * pixels to the left moves the view to x = -200, a drag more than 50 pixels to the right moves it
 * back to 0, and shorter drags leave it where it is. Every event is reported as consumed.
 */
package net.torlalin.workometer_blue.ui.components;

import android.view.MotionEvent;
import android.view.View;

public class SwipeToFavoriteListener implements View.OnTouchListener {

    private float support;
    private float touch;
    private float release;
    private float swipeThreshold = 50;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touch = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                release = event.getX();
                // Signed drag distance; for example, touch 300 and release 220 give -80, which
                // exceeds the threshold and moves the view to -200.
                support = release - touch;

                if(Math.abs(support)>swipeThreshold) {
                    int favoriteTarget = -200;
                    if (support >= 0) {
                        favoriteTarget = 0;
                    }
                    v.animate().x(favoriteTarget).setDuration(400).start();
                }
                break;
        }
        return true;
    }

}
