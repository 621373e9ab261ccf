/*
 * Wraps a row item in a colored, drawable background that shows the favorite state, and the user
 * can swipe the item aside to reveal that background. The favorite flag changes only through the
 * ResultHandler returned by getStateChangeHandler. Callers pass that handler to an API request,
 * and on a result the flag flips, the background is redrawn and the change listener is notified.
 * Tapping the row slides the item back into place and notifies the selection listener.
 */
package net.torlalin.workometer_blue.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeItem extends LinearLayout {

    /**
     * Starts from the constructor argument and flips on every result delivered to
     * stateChangeHandler.
     */
    private boolean mState = false;
    private LinearLayout swipeContent;
    private OnSelectedListener mSelectedListener;
    private OnChangedListener mChangedListener;
    private Context mContext;

    private ResultHandler stateChangeHandler = new ResultHandler() {
        @Override
        public void onResult(int statusCode, JSONObject result) throws JSONException {
            // Flips on any result, whatever the status code or content.
            mState = !mState;
            changeFavoriteState();
            if(mChangedListener!=null)
                mChangedListener.onChanged(mState);
        }

        @Override
        public void onFailure(int rsid) {

        }
    };


    public SwipeItem(Context context, final View item, boolean fav_state, int id){
        super(context);
        mContext = context;
        mState = fav_state;
        setId(id);
        createView(item);
    }

    private void createView(final View item) {
        swipeContent = new LinearLayout(mContext);
        // swipeContent must be created before changeFavoriteState runs, because that method sets
        // its background.
        changeFavoriteState();


        item.setOnTouchListener(new SwipeToFavoriteListener());
        // The white background covers the colored state background until a swipe moves the item.
        item.setBackgroundColor(Color.WHITE);
        addView(swipeContent);
        swipeContent.addView(item);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // remove eventual dragging
                item.animate().x(0).setDuration(200).start();
                // A selection listener must be set before the first click, or this call throws
                // NullPointerException.
                mSelectedListener.onSelected();
            }

        });
    }

    /**
     * A favorite shows red with the remove drawable; a non-favorite shows green with the set
     * drawable.
     */
    private void changeFavoriteState() {
        if(mState){
            setBackgroundColor(getResources().getColor(R.color.torlalin_red));
            swipeContent.setBackground(getResources().getDrawable(R.drawable.remove_favorite));
        } else {
            setBackgroundColor(getResources().getColor(R.color.torlalin_green));
            swipeContent.setBackground(getResources().getDrawable(R.drawable.set_favorite));
        }
    }

    public void setOnSelectedListener(OnSelectedListener l){
        mSelectedListener = l;
    }

    public void setOnOnChangedListener(OnChangedListener l){
        mChangedListener = l;
    }

    public interface OnSelectedListener{
        public void onSelected();
    }
    public interface OnChangedListener{
        public void onChanged(boolean state);
    }

    public ResultHandler getStateChangeHandler(){
        return stateChangeHandler;
    }
}
