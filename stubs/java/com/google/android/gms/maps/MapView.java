// Stand-in for com.google.android.gms.maps.MapView of Google Play services (play-services-maps), whose
// real one draws through the maps renderer of the Play services app. Written from the app's callers
// (databinding/FragmentLocationMapBinding.java, layout fragment_location_map): it is an empty frame that
// shows no map and takes no attributes of its own.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
