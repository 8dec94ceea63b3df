/*
 * Binds a confirmation dialog layout: a RelativeLayout root with a title TextView, cancel and
 * confirm TextViews, and an included divider. The divider is found by ID like the other children,
 * then wrapped by LocalDy5417LayoutDividerBinding.bind. As a result, ivDivider exposes a nested
 * binding instead of a raw view. Any missing child makes bind throw, naming the first absent ID.
 */
package com.draradex.localmode.deye_5417_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417WidgetEixtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding; its getRoot and its ivDivider both return the ImageView found under
   * R.id.ivDivider.
   */
  @NonNull
  public final LocalDy5417LayoutDividerBinding ivDivider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvItemTitle;

  private LocalDy5417WidgetEixtBinding(@NonNull RelativeLayout rootView,
      @NonNull LocalDy5417LayoutDividerBinding ivDivider, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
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
  public static LocalDy5417WidgetEixtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5417WidgetEixtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent only supplies layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.local_dy_5417_widget_eixt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417WidgetEixtBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the first missing view.
    int id;
    // Lookup order is ivDivider, tvCancel, tvConfirm, tvItemTitle. With tvCancel and tvItemTitle
    // both missing, the break happens at tvCancel, and that is the ID reported.
    missingId: {
      id = R.id.ivDivider;
      // Typed as View because the type check happens inside the nested bind. That bind casts to
      // ImageView and throws ClassCastException for any other type.
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. If a later TextView is missing,
      // it is discarded and the error still names that TextView.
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

      // The root must be a RelativeLayout for this cast to succeed.
      return new LocalDy5417WidgetEixtBinding((RelativeLayout) rootView, binding_ivDivider, tvCancel,
          tvConfirm, tvItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
