package net.torlalin.workometer_blue.ui.components.zoomshift;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import net.torlalin.workometer_blue.models.Workplace;

/**
 * The marker of one workplace on a floor map. Its place on the map is given as a fraction of the
 * map image's width (x) and height (y), from the top left corner: 0.5, 0.5 is the middle of the
 * map. {@link #calculatePositionInMap} turns that into a position in the view the map is drawn in
 * and keeps it in the padding: the marker image is drawn at (getPaddingLeft(), getPaddingTop()),
 * centred on the workplace's place.
 */
public class Marker extends android.widget.ImageView {

    private final float x;
    private final float y;
    private final Workplace workplace;

    public Marker(Context context, float x, float y) {
        this(context, x, y, null);
    }

    public Marker(Context context, float x, float y, Workplace workplace) {
        super(context);
        this.x = x;
        this.y = y;
        this.workplace = workplace;
        // The image is drawn at its own size at the padding offset, never scaled to fit the view.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The workplace's place on the map, as a fraction of the map width.
     */
    public float getCenterX() {
        return x;
    }

    /**
     * The workplace's place on the map, as a fraction of the map height.
     */
    public float getCenterY() {
        return y;
    }

    /**
     * The workplace this marker stands for; null for a marker made without one.
     */
    public Workplace getWorkplace() {
        return workplace;
    }

    /**
     * Places the marker for a map image of mapWidth x mapHeight pixels drawn with the matrix whose
     * values are given (see {@link Matrix#getValues(float[])}; scale and translation are used).
     * The marker image is centred on the workplace's place; its top left corner ends up in
     * getPaddingLeft() / getPaddingTop().
     */
    public void calculatePositionInMap(int mapWidth, int mapHeight, float[] matrixValues) {
        float left = matrixValues[Matrix.MTRANS_X] + x * mapWidth * matrixValues[Matrix.MSCALE_X];
        float top = matrixValues[Matrix.MTRANS_Y] + y * mapHeight * matrixValues[Matrix.MSCALE_Y];
        Drawable drawable = getDrawable();
        if (drawable != null) {
            left -= drawable.getIntrinsicWidth() / 2f;
            top -= drawable.getIntrinsicHeight() / 2f;
        }
        setPadding(Math.round(left), Math.round(top), 0, 0);
    }
}
