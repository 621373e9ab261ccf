/*
 * Adds a shared error layout to a container and shows it, or hides the container. Hiding only sets
 * visibility, so the inflated error content stays in the container.
 */
package net.torlalin.workometer_blue.ui.factories;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.torlalin.workometer_blue.R;

public class InViewError {
    public static View showError(Context ctx, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With a non-null root, inflate attaches the layout to viewGroup and returns viewGroup
        // itself, not the inner error view. Each call appends another copy.
        View errorView = inflater.inflate(R.layout.component_error_in_view, viewGroup);
        viewGroup.setVisibility(View.VISIBLE);
        return errorView;
    }
    public static void hideError(ViewGroup viewGroup) {
        viewGroup.setVisibility(View.GONE);
    }
}
