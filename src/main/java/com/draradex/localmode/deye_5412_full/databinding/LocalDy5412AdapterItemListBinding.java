/*
 * Binds one item row that shows a title, a value, a nested list and a loading indicator. inflate
 * builds the row and passes its root to bind. bind finds each child by id, wraps the included
 * loading layout in its own binding class and returns an immutable holder, or throws naming the
 * first child it cannot find.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

public final class LocalDy5412AdapterItemListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gvValues;

  /**
   * Typed as a plain View, so any widget kind carrying this id is accepted.
   */
  @NonNull
  public final View ivDivider;

  @NonNull
  public final ImageView ivEnter;

  /**
   * Nested binding for the included loading layout, created from the view found under
   * R.id.pbLoading.
   */
  @NonNull
  public final LocalDy5412WidgetLoadingBinding pbLoading;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvValue;

  private LocalDy5412AdapterItemListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gvValues, @NonNull View ivDivider, @NonNull ImageView ivEnter,
      @NonNull LocalDy5412WidgetLoadingBinding pbLoading, @NonNull TextView tvItemTitle,
      @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.gvValues = gvValues;
    this.ivDivider = ivDivider;
    this.ivEnter = ivEnter;
    this.pbLoading = pbLoading;
    this.tvItemTitle = tvItemTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5412AdapterItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412AdapterItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done by hand when attachToParent is
    // true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.local_dy_5412_adapter_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412AdapterItemListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after this block. id keeps the id that was missing, so
    // the message names the first absent view.
    missingId: {
      id = R.id.gvValues;
      RecyclerView gvValues = ViewBindings.findChildViewById(rootView, id);
      if (gvValues == null) {
        break missingId;
      }

      id = R.id.ivDivider;
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }

      id = R.id.ivEnter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // The include is found as a plain View and wrapped by its own binding class only after this
      // null check, so a missing include is reported before that nested bind runs.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      LocalDy5412WidgetLoadingBinding binding_pbLoading = LocalDy5412WidgetLoadingBinding.bind(pbLoading);

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new LocalDy5412AdapterItemListBinding((LinearLayout) rootView, gvValues, ivDivider,
          ivEnter, binding_pbLoading, tvItemTitle, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
