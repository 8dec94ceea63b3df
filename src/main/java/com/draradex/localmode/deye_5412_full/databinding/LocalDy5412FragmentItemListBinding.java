/*
 * Binds the item list screen's RecyclerView, SwipeRefreshLayout and loading overlay under a
 * RelativeLayout root. The included loading widget is exposed as its own nested binding. inflate
 * creates the view tree from R.layout.local_dy_5412_fragment_item_list and passes it to bind. bind
 * looks the four ids up in a fixed order, wraps the last view found in
 * LocalDy5412WidgetLoadingBinding, and only then constructs the holder.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

public final class LocalDy5412FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView lvItemList;

  @NonNull
  public final RelativeLayout lyLoading;

  @NonNull
  public final SwipeRefreshLayout lyRefresh;

  /**
   * A nested binding built from the view found under R.id.pbLoading, rather than that view itself.
   */
  @NonNull
  public final LocalDy5412WidgetLoadingBinding pbLoading;

  private LocalDy5412FragmentItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lvItemList, @NonNull RelativeLayout lyLoading,
      @NonNull SwipeRefreshLayout lyRefresh, @NonNull LocalDy5412WidgetLoadingBinding pbLoading) {
    this.rootView = rootView;
    this.lvItemList = lvItemList;
    this.lyLoading = lyLoading;
    this.lyRefresh = lyRefresh;
    this.pbLoading = pbLoading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5412FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new RelativeLayout rather than the parent, which is
    // what bind must cast. Attachment is then done by hand.
    View root = inflater.inflate(R.layout.local_dy_5412_fragment_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412FragmentItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvItemList;
      RecyclerView lvItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvItemList == null) {
        break missingId;
      }

      id = R.id.lyLoading;
      RelativeLayout lyLoading = ViewBindings.findChildViewById(rootView, id);
      if (lyLoading == null) {
        break missingId;
      }

      id = R.id.lyRefresh;
      SwipeRefreshLayout lyRefresh = ViewBindings.findChildViewById(rootView, id);
      if (lyRefresh == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view. Any
      // exception it throws propagates out of this bind unchanged.
      LocalDy5412WidgetLoadingBinding binding_pbLoading = LocalDy5412WidgetLoadingBinding.bind(pbLoading);

      return new LocalDy5412FragmentItemListBinding((RelativeLayout) rootView, lvItemList, lyLoading,
          lyRefresh, binding_pbLoading);
    }
    // id names the first of the four lookups that failed. With lyLoading present but lyRefresh
    // absent, the message names lyRefresh even if pbLoading is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
