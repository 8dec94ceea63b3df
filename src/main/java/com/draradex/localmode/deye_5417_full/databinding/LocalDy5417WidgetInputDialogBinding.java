/*
 * Binds a single-value input dialog: a RelativeLayout root with an EditText for the value, a title
 * TextView, cancel and confirm TextViews, and an included divider wrapped in its own binding. bind
 * checks etValue first, then the divider, then the three TextViews, and reports the first one
 * missing. The divider view must also be an ImageView for its nested bind to succeed.
 */
package com.draradex.localmode.deye_5417_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417WidgetInputDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Exposes the EditText only; reading, validating or clearing its text is left to callers.
   */
  @NonNull
  public final EditText etValue;

  @NonNull
  public final LocalDy5417LayoutDividerBinding ivDivider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvItemTitle;

  private LocalDy5417WidgetInputDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etValue, @NonNull LocalDy5417LayoutDividerBinding ivDivider,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.ivDivider = ivDivider;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5417WidgetInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5417WidgetInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only lends layout params. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.local_dy_5417_widget_input_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417WidgetInputDialogBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the first missing view.
    int id;
    // Lookups stop at the first null. If etValue is missing, the error names etValue even when the
    // title is also absent.
    missingId: {
      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.ivDivider;
      // Kept as a plain View; the ImageView check happens in LocalDy5417LayoutDividerBinding.bind,
      // which throws ClassCastException on a mismatch.
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }
      // Created before tvCancel, tvConfirm and tvItemTitle are checked. A later missing view
      // therefore throws after this nested binding already exists, and it is simply dropped.
      LocalDy5417LayoutDividerBinding binding_ivDivider = LocalDy5417LayoutDividerBinding.bind(ivDivider);

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise ClassCastException is thrown after all
      // lookups succeeded.
      return new LocalDy5417WidgetInputDialogBinding((RelativeLayout) rootView, etValue,
          binding_ivDivider, tvCancel, tvConfirm, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
