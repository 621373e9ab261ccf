package net.torlalin.workometer_blue.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that lets no touch through to the views under it: the loading and error layer
 * of the workplace detail screen (loading_state) covers the content while it loads. Its own
 * children, such as the try-again button, still get their touches.
 */
public class NoTouchRelativeLayout extends RelativeLayout {

    public NoTouchRelativeLayout(Context context) {
        super(context);
    }

    public NoTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes every touch no child has taken, so it does not reach the views behind this layer.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
