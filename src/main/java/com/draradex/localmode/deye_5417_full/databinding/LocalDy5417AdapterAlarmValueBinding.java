/*
 * Binds a layout whose root is itself the single TextView, so rootView and tvAlarm refer to the
 * same view. No child lookup is needed, so bind only checks for null and casts.
 */
package com.draradex.localmode.deye_5417_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417AdapterAlarmValueBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvAlarm;

    private LocalDy5417AdapterAlarmValueBinding(@NonNull TextView rootView, @NonNull TextView tvAlarm) {
        this.rootView = rootView;
        this.tvAlarm = tvAlarm;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LocalDy5417AdapterAlarmValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalDy5417AdapterAlarmValueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added afterwards only when attachToParent is set, so bind always
        // receives the TextView itself, never the parent.
        View root = inflater.inflate(R.layout.local_dy_5417_adapter_alarm_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalDy5417AdapterAlarmValueBinding bind(@NonNull View rootView) {
        // Explicit check, because casting null succeeds and would otherwise build a binding with
        // null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is not a TextView.
        TextView tvAlarm = (TextView) rootView;

        return new LocalDy5417AdapterAlarmValueBinding((TextView) rootView, tvAlarm);
    }
}
