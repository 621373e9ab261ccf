/*
 * Gives typed access to the image and text views of the slide layout, and creates a binding either
 * by inflating that layout or by wrapping a view already inflated from it. The overloads without a
 * component argument fetch DataBindingUtil's default component and forward to the deprecated
 * overloads that take one, which pass the slide layout id to ViewDataBinding.
 */
package net.torlalin.workometer_blue.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

@SuppressWarnings("unchecked") @SuppressLint("UseSparseArrays")
public abstract class SlideLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView slideIv;
    @NonNull
    public final TextView slideTv;

    /**
     * Subclasses pass in the two views they have already located, and this constructor stores
     * them; the local field count goes straight to ViewDataBinding.
     */
    protected SlideLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView slideIv, TextView slideTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slideIv = slideIv;
        this.slideTv = slideTv;
    }

    @NonNull
    public static SlideLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SlideLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<SlideLayoutBinding>inflateInternal(inflater, R.layout.slide_layout, root, attachToRoot, component);
    }

    @NonNull
    public static SlideLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SlideLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the returned root is not attached anywhere,
        // and no layout parameters are generated for it from a parent.
        return ViewDataBinding.<SlideLayoutBinding>inflateInternal(inflater, R.layout.slide_layout, null, false, component);
    }

    @NonNull
    public static SlideLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SlideLayoutBinding bind(@NonNull View view, Object component) {
        return (SlideLayoutBinding)bind(component, view, R.layout.slide_layout);
    }
}
