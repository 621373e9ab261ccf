package net.torlalin.workometer_blue.ui.components.zoomshift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.torlalin.workometer_blue.util.Util;

/**
 * A text label that goes with a {@link Marker} on a floor map, at the same place (x and y as a
 * fraction of the map's width and height). {@link Types#USERS} labels (the names of the people at
 * the workplace) sit below the marker; {@link Types#OCCUPANCY} labels (a percentage or a seat
 * count) sit on the marker itself. TouchImageView adds the label to its label layer and keeps it
 * in place.
 */
public class MarkerText extends TextView {

    public enum Types {
        USERS,
        OCCUPANCY
    }

    /**
     * Distance between the workplace's place and the top of a USERS label, about half a marker.
     */
    private static final int USERS_OFFSET_DP = 14;

    private final float x;
    private final float y;
    private final Types type;
    private float positionX;
    private float positionY;

    /**
     * parentLayer is the label layer the label is shown on. Every caller hands the same layer to
     * TouchImageView.setUsernameView, and TouchImageView.setMarker adds the label there, so the
     * label itself keeps no reference to it.
     */
    public MarkerText(Context context, View parentLayer, float x, float y, Types type) {
        super(context);
        this.x = x;
        this.y = y;
        this.type = type;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        if (type == Types.USERS) {
            setTextColor(Color.DKGRAY);
            setBackgroundColor(0xCCFFFFFF);
            int padding = Math.round(Util.convertDpToPixel(2, context));
            setPadding(padding * 2, padding, padding * 2, padding);
        } else {
            setTextColor(Color.BLACK);
            setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Hidden until it has been placed on the map.
        setVisibility(INVISIBLE);
    }

    /**
     * Places the label for a map image of mapWidth x mapHeight pixels drawn with the matrix whose
     * values are given, as {@link Marker#calculatePositionInMap} does for the marker.
     */
    public void calculatePositionInMap(int mapWidth, int mapHeight, float[] matrixValues) {
        positionX = matrixValues[Matrix.MTRANS_X] + x * mapWidth * matrixValues[Matrix.MSCALE_X];
        positionY = matrixValues[Matrix.MTRANS_Y] + y * mapHeight * matrixValues[Matrix.MSCALE_Y];
        applyPosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new text changes the size, and the label is centred by its size.
        applyPosition();
    }

    private void applyPosition() {
        setTranslationX(positionX - getWidth() / 2f);
        if (type == Types.USERS) {
            setTranslationY(positionY + Util.convertDpToPixel(USERS_OFFSET_DP, getContext()));
        } else {
            setTranslationY(positionY - getHeight() / 2f);
        }
    }
}
