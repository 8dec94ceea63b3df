/*
 * Binds one list row of a catalog. inflate builds the row and hands its root to bind. bind takes
 * that root as the row container, finds two children by id, and returns an immutable holder, or
 * throws naming the first missing child.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

/**
 * Binding for local_dy_5412_adapter_catalog_list with a RelativeLayout root. itemDirectory is that
 * root, and only two child views are looked up.
 */
public final class LocalDy5412AdapterCatalogListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The same object as rootView, so getRoot() and this field always refer to one view.
     */
    @NonNull
    public final RelativeLayout itemDirectory;

    @NonNull
    public final ImageView ivCatLine;

    @NonNull
    public final TextView tvCatName;

    private LocalDy5412AdapterCatalogListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout itemDirectory, @NonNull ImageView ivCatLine,
            @NonNull TextView tvCatName) {
        this.rootView = rootView;
        this.itemDirectory = itemDirectory;
        this.ivCatLine = ivCatLine;
        this.tvCatName = tvCatName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalDy5412AdapterCatalogListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalDy5412AdapterCatalogListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false gives the row the parent's layout params.
        // The row is added by hand only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.local_dy_5412_adapter_catalog_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalDy5412AdapterCatalogListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The root is used directly because findChildViewById never matches the root itself. A
            // root that is not a RelativeLayout fails here with ClassCastException, before any
            // child lookup.
            RelativeLayout itemDirectory = (RelativeLayout) rootView;

            id = R.id.ivCatLine;
            ImageView ivCatLine = ViewBindings.findChildViewById(rootView, id);
            if (ivCatLine == null) {
                break missingId;
            }

            id = R.id.tvCatName;
            TextView tvCatName = ViewBindings.findChildViewById(rootView, id);
            if (tvCatName == null) {
                break missingId;
            }

            return new LocalDy5412AdapterCatalogListBinding((RelativeLayout) rootView, itemDirectory,
                    ivCatLine, tvCatName);
        }
        // Reached only when a lookup breaks out; id then holds the child that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
