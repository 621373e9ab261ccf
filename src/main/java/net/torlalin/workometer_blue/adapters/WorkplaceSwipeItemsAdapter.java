/*
 * Extends the list adapter so that each row is wrapped in a SwipeItem that toggles the workplace's
 * favorite flag. getView lets the parent build and bind the row, then wraps it. Selecting the item
 * shows a confirm dialog, and confirming sends a set or delete favorite request depending on the
 * current flag. The reply is passed to the SwipeItem's state handler. The change listener copies
 * the new state back onto the workplace. An optional listener is told to refresh after each
 * confirmed request.
 */
package net.torlalin.workometer_blue.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.torlalin.workometer_blue.AppContext;
import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.api.ResultHandler;
import net.torlalin.workometer_blue.models.Workplace;
import net.torlalin.workometer_blue.ui.components.SwipeItem;
import net.torlalin.workometer_blue.util.CustomAlertDialog;

public class WorkplaceSwipeItemsAdapter extends WorkplaceItemsAdapter {
    /**
     * Optional. When it is null, no refresh callback is made.
     */
    private OnNeedsRefreshListener mlistener;

    public WorkplaceSwipeItemsAdapter(Context context, int resource,
                                      ArrayList<Workplace> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The row's own tap would take every touch, so the swipe listener on the row gets them.
        view.findViewById(R.id.asset_list_item).setClickable(false);
        // A new SwipeItem is made on every call, from the bound row, the item's current favorite
        // flag and its id.
        final Workplace workplace = getWorkplace(position);
        final SwipeItem swipeItem = new SwipeItem(getContext(),
                view, workplace.getFavorite(), workplace.id);
        swipeItem.setOnSelectedListener(new SwipeItem.OnSelectedListener() {
            @Override
            public void onSelected() {
                // Both listeners look the item up again by position when they fire, rather than
                // using the workplace captured above.
                showFavoriteDialog(getWorkplace(position), swipeItem.getStateChangeHandler());
            }
        });
        swipeItem.setOnOnChangedListener(new SwipeItem.OnChangedListener() {
            @Override
            public void onChanged(boolean state) {
                // Keeps the model's favorite flag in step with the swipe state, so the next dialog
                // offers the opposite action.
                getWorkplace(position).setFavorite(state);
            }
        });
        return swipeItem;
    }

    /**
     * The title is the same in both branches. A current favorite gets the remove message and
     * button text, and any other item gets the set ones.
     */
    private void showFavoriteDialog(final Workplace workplace, final ResultHandler resultHandler) {
        String title;
        String message;
        String positiveText;
        if (workplace.getFavorite()) {
            title = getContext().getResources().getString(R.string.favorites);
            message = getContext().getResources().getString(R.string.remove_favorite);
            positiveText = getContext().getResources().getString(R.string.remove);
        } else {
            title = getContext().getResources().getString(R.string.favorites);
            message = getContext().getResources().getString(R.string.set_favorite);
            positiveText = getContext().getResources().getString(R.string.set);
        }
        CustomAlertDialog dialog = new CustomAlertDialog(getContext(), title, message);
        // Rows built on a worker thread (MyLocationFragment) have their handler on that thread's
        // looper, which never runs, so the answer is taken on the main thread and passed on.
        final Handler answer = new Handler(Looper.getMainLooper(), msg -> {
            resultHandler.handleMessage(msg);
            return true;
        });
        dialog.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag read at tap time picks the request: a favorite is deleted,
                        // otherwise it is set. The flag itself changes through the SwipeItem
                        // change listener, not here.
                        if (workplace.getFavorite()) {
                            AppContext.instance().getApi().deleteFavorite(workplace.id, answer);
                        } else {
                            AppContext.instance().getApi().setFavorite(workplace.id, answer);
                        }
                        // The refresh is requested right after the request is sent, without
                        // waiting for its reply.
                        if (mlistener != null) {
                            mlistener.onNeedsRefresh();
                        }
                    }
                });
        dialog.setNegativeButton(getContext().getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void setOnNeedsRefreshListener(OnNeedsRefreshListener listener) {
        mlistener = listener;
    }

    /**
     * Callback for whoever registered through setOnNeedsRefreshListener, called after each
     * confirmed favorite request.
     */
    public interface OnNeedsRefreshListener {
        public void onNeedsRefresh();
    }
}
