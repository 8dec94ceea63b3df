/*
 * Binds the parameter screen fragment, whose layout holds a single RecyclerView for the catalog.
 * inflate builds the tree and bind finds that list by id, returning an immutable holder or
 * throwing if the list is missing.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

public final class LocalDy5412FragmentParmasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvCatalogList;

  private LocalDy5412FragmentParmasBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvCatalogList) {
    this.rootView = rootView;
    this.lvCatalogList = lvCatalogList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5412FragmentParmasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412FragmentParmasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached by hand, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.local_dy_5412_fragment_parmas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412FragmentParmasBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so any thrown message names lvCatalogList.
    missingId: {
      id = R.id.lvCatalogList;
      RecyclerView lvCatalogList = ViewBindings.findChildViewById(rootView, id);
      if (lvCatalogList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LocalDy5412FragmentParmasBinding((LinearLayout) rootView, lvCatalogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
