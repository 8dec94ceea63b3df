/*
 * Holds typed references to the views of a single-page screen layout. inflate builds the tree and
 * passes its root to bind. bind looks up four children, stops at the first missing one, and
 * otherwise returns an immutable holder. Callers show getRoot() and fill the content container and
 * title through the public fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

/**
 * Binding for local_dy_5412_activity_single_pager with a RelativeLayout root. Four child views are
 * required.
 */
public final class LocalDy5412ActivitySinglePagerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final FrameLayout lyContent;

    @NonNull
    public final LinearLayout lyTitle;

    @NonNull
    public final TextView tvTitle;

    private LocalDy5412ActivitySinglePagerBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBack, @NonNull FrameLayout lyContent,
            @NonNull LinearLayout lyTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.lyContent = lyContent;
        this.lyTitle = lyTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalDy5412ActivitySinglePagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalDy5412ActivitySinglePagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach set to false gives the root the parent's layout
        // params. The manual addView then attaches it only when asked, so this needs a non-null
        // parent in that case.
        View root = inflater.inflate(R.layout.local_dy_5412_activity_single_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalDy5412ActivitySinglePagerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Every lookup that returns null jumps past the return to the throw. id keeps the failing
        // id for the message.
        missingId: {
            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.lyContent;
            FrameLayout lyContent = ViewBindings.findChildViewById(rootView, id);
            if (lyContent == null) {
                break missingId;
            }

            id = R.id.lyTitle;
            LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            // This layout id is spelled tv_title, unlike the other ids, so a missing title view is
            // reported under tv_title.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new LocalDy5412ActivitySinglePagerBinding((RelativeLayout) rootView, ivBack, lyContent, lyTitle, tvTitle);
        }
        // getResourceName turns the failed id into its full resource name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
