/*
 * Binds the item list fragment layout: a RelativeLayout root with a RecyclerView, a
 * RelativeLayout, a SwipeRefreshLayout and an included view wrapped in its own binding. inflate
 * inflates detached, optionally adds the view to the parent, then calls bind. bind checks four ids
 * in order and builds the instance only if all are present. A missing view ends in a
 * NullPointerException naming it.
 */
package com.draradex.localmode.deye_5417_full.databinding;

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

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417FragmentItemListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView lvItemList;

  @NonNull
  public final RelativeLayout lyLoading;

  @NonNull
  public final SwipeRefreshLayout lyRefresh;

  /**
   * Holds the nested binding created from the pbLoading view; that view itself is reached through
   * this binding.
   */
  @NonNull
  public final LocalDy5417WidgetLoadingBinding pbLoading;

  private LocalDy5417FragmentItemListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lvItemList, @NonNull RelativeLayout lyLoading,
      @NonNull SwipeRefreshLayout lyRefresh, @NonNull LocalDy5417WidgetLoadingBinding pbLoading) {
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
  public static LocalDy5417FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because adding is done with parent.addView,
   * not by the inflater.
   */
  @NonNull
  public static LocalDy5417FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can derive layout params for the root from it.
    View root = inflater.inflate(R.layout.local_dy_5417_fragment_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417FragmentItemListBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it names the view that was being searched.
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
      View pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind gets a found view; the plain View local
      // is not kept.
      LocalDy5417WidgetLoadingBinding binding_pbLoading = LocalDy5417WidgetLoadingBinding.bind(pbLoading);

      // The RelativeLayout cast comes after all four lookups; a root of another type throws
      // ClassCastException here.
      return new LocalDy5417FragmentItemListBinding((RelativeLayout) rootView, lvItemList, lyLoading,
          lyRefresh, binding_pbLoading);
    }
    // Reached only from a break. For example, if lyRefresh is missing, lvItemList and lyLoading
    // were already found and the message names lyRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
