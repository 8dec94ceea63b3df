/*
 * Wraps the debug screen's layout in a typed holder of its views. inflate builds the view tree and
 * passes its root to bind. bind finds each required child by id, wraps the included title layout
 * in its own binding class and returns one instance whose final fields never change. Callers add
 * getRoot() to the screen and read the public fields; the class keeps no other state.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

/**
 * Binding for local_dy_5412_activity_debug, whose root must be a LinearLayout. Every field is
 * required, so a layout lacking one of these views fails in bind instead of leaving a null field.
 */
public final class LocalDy5412ActivityDebugBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDebug;

    @NonNull
    public final EditText etAddressNum;

    @NonNull
    public final EditText etCommandNum;

    @NonNull
    public final EditText etStartAddress;

    /**
     * Nested binding for the included title layout, built by that class's own bind from the view
     * found under R.id.lyTitle.
     */
    @NonNull
    public final LocalDy5412LayoutTitleBinding lyTitle;

    @NonNull
    public final TextView tvTime;

    private LocalDy5412ActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull Button btnDebug,
            @NonNull EditText etAddressNum, @NonNull EditText etCommandNum,
            @NonNull EditText etStartAddress, @NonNull LocalDy5412LayoutTitleBinding lyTitle,
            @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.btnDebug = btnDebug;
        this.etAddressNum = etAddressNum;
        this.etCommandNum = etCommandNum;
        this.etStartAddress = etStartAddress;
        this.lyTitle = lyTitle;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalDy5412ActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalDy5412ActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while always giving false lets the inflater size the root with the
        // parent's layout params without adding it. Attaching is done by hand, so bind runs on the
        // same root either way. attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.local_dy_5412_activity_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalDy5412ActivityDebugBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below. id keeps the
        // last id tried, so the error names the first missing view; for example, a layout without
        // etCommandNum reports that id and never searches for the rest.
        missingId: {
            id = R.id.btnDebug;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when nothing matches.
            Button btnDebug = ViewBindings.findChildViewById(rootView, id);
            if (btnDebug == null) {
                break missingId;
            }

            id = R.id.etAddressNum;
            EditText etAddressNum = ViewBindings.findChildViewById(rootView, id);
            if (etAddressNum == null) {
                break missingId;
            }

            id = R.id.etCommandNum;
            EditText etCommandNum = ViewBindings.findChildViewById(rootView, id);
            if (etCommandNum == null) {
                break missingId;
            }

            id = R.id.etStartAddress;
            EditText etStartAddress = ViewBindings.findChildViewById(rootView, id);
            if (etStartAddress == null) {
                break missingId;
            }

            id = R.id.lyTitle;
            View lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }
            LocalDy5412LayoutTitleBinding binding_lyTitle = LocalDy5412LayoutTitleBinding.bind(lyTitle);

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new LocalDy5412ActivityDebugBinding((LinearLayout) rootView, btnDebug,
                    etAddressNum, etCommandNum, etStartAddress, binding_lyTitle, tvTime);
        }
        // getResourceName gives the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
