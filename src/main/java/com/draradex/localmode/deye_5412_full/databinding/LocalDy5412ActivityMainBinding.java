/*
 * Gives typed access to the views of the main screen layout. inflate creates the tree and hands
 * its root to bind. bind resolves the seven children by id in a fixed order and stops at the first
 * one that is absent, throwing with that view's resource name. Otherwise it returns a holder whose
 * fields are set once by the private constructor and never change afterwards.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

/**
 * Binding for local_dy_5412_activity_main with a RelativeLayout root. All seven child views are
 * required and bound in declaration order.
 */
public final class LocalDy5412ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The public fields are final and set only through bind, so they always hold the views found
     * when the binding was made.
     */
    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivRefresh;

    @NonNull
    public final RecyclerView lvTablist;

    @NonNull
    public final FrameLayout lyContent;

    @NonNull
    public final LinearLayout lyTab;

    @NonNull
    public final LinearLayout lyTitle;

    @NonNull
    public final TextView tvSn;

    private LocalDy5412ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivRefresh, @NonNull RecyclerView lvTablist,
            @NonNull FrameLayout lyContent, @NonNull LinearLayout lyTab,
            @NonNull LinearLayout lyTitle, @NonNull TextView tvSn) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivRefresh = ivRefresh;
        this.lvTablist = lvTablist;
        this.lyContent = lyContent;
        this.lyTab = lyTab;
        this.lyTitle = lyTitle;
        this.tvSn = tvSn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalDy5412ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no container layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalDy5412ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build fitting layout params; false keeps
        // it from attaching, and attachment is done below instead. A true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.local_dy_5412_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalDy5412ActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A missing view breaks out of this block to the throw after it. id still holds the id
        // that failed, so the message names the first missing view in lookup order.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById is generic, so a view that has this id but is not an ImageView
            // fails with ClassCastException at this assignment rather than returning null.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivRefresh;
            ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRefresh == null) {
                break missingId;
            }

            id = R.id.lvTablist;
            RecyclerView lvTablist = ViewBindings.findChildViewById(rootView, id);
            if (lvTablist == null) {
                break missingId;
            }

            id = R.id.lyContent;
            FrameLayout lyContent = ViewBindings.findChildViewById(rootView, id);
            if (lyContent == null) {
                break missingId;
            }

            id = R.id.lyTab;
            LinearLayout lyTab = ViewBindings.findChildViewById(rootView, id);
            if (lyTab == null) {
                break missingId;
            }

            id = R.id.lyTitle;
            LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            id = R.id.tvSn;
            TextView tvSn = ViewBindings.findChildViewById(rootView, id);
            if (tvSn == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout.
            return new LocalDy5412ActivityMainBinding((RelativeLayout) rootView, ivBack, ivRefresh,
                    lvTablist, lyContent, lyTab, lyTitle, tvSn);
        }
        // Reached only through a break; the resource name of the failed id becomes part of the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
