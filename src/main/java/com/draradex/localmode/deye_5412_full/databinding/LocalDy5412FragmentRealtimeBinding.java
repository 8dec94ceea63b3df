/*
 * Binds the realtime screen: a LinearLayout root with a catalog RecyclerView and a ViewPager2 for
 * content. inflate creates the tree from R.layout.local_dy_5412_fragment_realtime and passes it to
 * bind. bind requires both children and otherwise reports the first missing one.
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
import androidx.viewpager2.widget.ViewPager2;

import com.draradex.localmode.deye_5412_full.R;

public final class LocalDy5412FragmentRealtimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvCatalogList;

  @NonNull
  public final ViewPager2 vpContent;

  private LocalDy5412FragmentRealtimeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvCatalogList, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.lvCatalogList = lvCatalogList;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5412FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new LinearLayout itself, which bind casts.
    // Attaching through inflate would return the parent instead.
    View root = inflater.inflate(R.layout.local_dy_5412_fragment_realtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412FragmentRealtimeBinding bind(@NonNull View rootView) {
    int id;
    // lvCatalogList is checked before vpContent, so when both are missing the exception names
    // lvCatalogList.
    missingId: {
      id = R.id.lvCatalogList;
      RecyclerView lvCatalogList = ViewBindings.findChildViewById(rootView, id);
      if (lvCatalogList == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type surfaces as
      // ClassCastException, not as a missing-id error.
      return new LocalDy5412FragmentRealtimeBinding((LinearLayout) rootView, lvCatalogList,
          vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
