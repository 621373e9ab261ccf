package net.torlalin.workometer_blue.ui.components.zoomshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.torlalin.workometer_blue.util.Util;

/**
 * Shows a floor map that can be zoomed with two fingers and moved with one. The map starts fitted
 * and centred in the view; it can be zoomed in up to {@link #MAX_ZOOM} times that size and never
 * out beyond it, and it is kept inside the view while it is moved.
 *
 * The workplace markers and their labels live in two layers laid over the map (set with
 * {@link #setMarkerView} and {@link #setUsernameView}); every change of the map's size, zoom or
 * position moves them along. A tap on a marker is reported to {@link OnMarkerSelected}.
 */
public class TouchImageView extends ImageView {

    public interface OnMarkerSelected {
        void onSelected(Marker marker);
    }

    /**
     * Largest zoom, relative to the fitted map.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * A tap this close to a marker's centre selects it, even when the marker image is smaller.
     */
    private static final int MIN_TOUCH_RADIUS_DP = 24;

    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final List<Marker> markerList = new ArrayList<>();
    private final List<MarkerText> markerTextList = new ArrayList<>();
    private final OnLayoutChangeListener layerLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // A layer that moved relative to the map needs its markers placed again; posted,
            // because placing them changes the layer's children during its layout.
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                post(TouchImageView.this::updateMarkers);
            }
        }
    };
    private RelativeLayout markerView;
    private RelativeLayout usernameView;
    private OnMarkerSelected onMarkerSelected;
    /**
     * The scale at which the whole map fits the view.
     */
    private float fitScale = 1f;

    /**
     * parentLayout is the layout the map is shown in. The view takes its size from the frame it is
     * added to, so nothing is read from it.
     */
    public TouchImageView(Context context, View parentLayout) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        addOnLayoutChangeListener(layerLayoutListener);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * The layer the markers are added to. Set it before adding markers.
     */
    public void setMarkerView(RelativeLayout markerView) {
        if (this.markerView != null) {
            this.markerView.removeOnLayoutChangeListener(layerLayoutListener);
        }
        this.markerView = markerView;
        markerView.addOnLayoutChangeListener(layerLayoutListener);
    }

    /**
     * The layer the marker labels are added to. Set it before adding markers.
     */
    public void setUsernameView(RelativeLayout usernameView) {
        if (this.usernameView != null) {
            this.usernameView.removeOnLayoutChangeListener(layerLayoutListener);
        }
        this.usernameView = usernameView;
        usernameView.addOnLayoutChangeListener(layerLayoutListener);
    }

    /**
     * Adds a marker to the marker layer and, when given, its label to the label layer. They are
     * shown once the map is there to place them on.
     */
    public void setMarker(Marker marker, MarkerText markerText) {
        marker.setVisibility(INVISIBLE);
        markerList.add(marker);
        markerView.addView(marker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (markerText != null) {
            markerTextList.add(markerText);
            usernameView.addView(markerText, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        updateMarkers();
    }

    /**
     * Takes this map's markers and labels out of their layers.
     */
    public void removeMarkers() {
        if (markerView != null) {
            for (Marker marker : markerList) {
                markerView.removeView(marker);
            }
            markerView.removeOnLayoutChangeListener(layerLayoutListener);
        }
        if (usernameView != null) {
            for (MarkerText markerText : markerTextList) {
                usernameView.removeView(markerText);
            }
            usernameView.removeOnLayoutChangeListener(layerLayoutListener);
        }
        markerList.clear();
        markerTextList.clear();
    }

    public void setOnMarkerSelected(OnMarkerSelected onMarkerSelected) {
        this.onMarkerSelected = onMarkerSelected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Moving a finger over the map moves the map, not a scrolling parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Fits the whole map in the view, centred. Runs whenever the map or the view size changes.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        fitScale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - imageWidth * fitScale) / 2f,
                (getHeight() - imageHeight * fitScale) / 2f);
        applyMatrix();
    }

    private float getCurrentScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the map back inside the view: centred along a side where it is smaller than the view,
     * otherwise with no gap between the map's edge and the view's edge.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
    }

    private static float correction(float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    private void applyMatrix() {
        setImageMatrix(matrix);
        updateMarkers();
    }

    /**
     * Places every marker and label on the map as it is now shown. The layers may sit elsewhere
     * than this view, so the map's translation is shifted by the offset between them.
     */
    private void updateMarkers() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || markerView == null) {
            return;
        }
        int mapWidth = drawable.getIntrinsicWidth();
        int mapHeight = drawable.getIntrinsicHeight();
        for (Marker marker : markerList) {
            marker.calculatePositionInMap(mapWidth, mapHeight, valuesInLayer(markerView));
            marker.setVisibility(VISIBLE);
        }
        for (MarkerText markerText : markerTextList) {
            markerText.calculatePositionInMap(mapWidth, mapHeight, valuesInLayer(usernameView));
            markerText.setVisibility(VISIBLE);
        }
    }

    /**
     * The map's matrix values with the translation measured from the layer's top left corner.
     */
    private float[] valuesInLayer(View layer) {
        float[] values = new float[9];
        matrix.getValues(values);
        int[] mapLocation = new int[2];
        int[] layerLocation = new int[2];
        getLocationInWindow(mapLocation);
        layer.getLocationInWindow(layerLocation);
        values[Matrix.MTRANS_X] += mapLocation[0] - layerLocation[0];
        values[Matrix.MTRANS_Y] += mapLocation[1] - layerLocation[1];
        return values;
    }

    /**
     * The marker nearest to the tapped point within its touch radius, or null.
     */
    private Marker findMarker(float touchX, float touchY) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        matrix.getValues(matrixValues);
        float minRadius = Util.convertDpToPixel(MIN_TOUCH_RADIUS_DP, getContext());
        Marker nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (Marker marker : markerList) {
            float centerX = matrixValues[Matrix.MTRANS_X]
                    + marker.getCenterX() * drawable.getIntrinsicWidth() * matrixValues[Matrix.MSCALE_X];
            float centerY = matrixValues[Matrix.MTRANS_Y]
                    + marker.getCenterY() * drawable.getIntrinsicHeight() * matrixValues[Matrix.MSCALE_Y];
            float radius = minRadius;
            Drawable markerImage = marker.getDrawable();
            if (markerImage != null) {
                radius = Math.max(radius,
                        Math.max(markerImage.getIntrinsicWidth(), markerImage.getIntrinsicHeight()) / 2f);
            }
            float distance = (float) Math.hypot(touchX - centerX, touchY - centerY);
            if (distance <= radius && distance < nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (getDrawable() == null) {
                return false;
            }
            float currentScale = getCurrentScale();
            float newScale = Math.max(fitScale,
                    Math.min(currentScale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
            float factor = newScale / currentScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInView();
            applyMatrix();
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (getDrawable() == null || scaleDetector.isInProgress()) {
                return false;
            }
            matrix.postTranslate(-distanceX, -distanceY);
            keepInView();
            applyMatrix();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Marker marker = findMarker(e.getX(), e.getY());
            if (marker != null && onMarkerSelected != null) {
                onMarkerSelected.onSelected(marker);
                return true;
            }
            return false;
        }
    }
}
