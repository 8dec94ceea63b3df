/*
 * Binds the realtime fragment layout to typed fields: a LinearLayout root, a catalog RecyclerView
 * and a ViewPager2 content pager. Each inflate overload inflates the layout and hands the root to
 * bind. bind looks up both children by ID and throws if either is absent, so a returned binding
 * holds both views.
 */
package com.draradex.localmode.deye_5417_full.databinding;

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

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417FragmentRealtimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvCatalogList;

  @NonNull
  public final ViewPager2 vpContent;

  private LocalDy5417FragmentRealtimeBinding(@NonNull LinearLayout rootView,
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
  public static LocalDy5417FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5417FragmentRealtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. Attaching happens by hand
    // below, so a true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.local_dy_5417_fragment_realtime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417FragmentRealtimeBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the first missing view.
    int id;
    // A failed lookup breaks out of this block with id still set, so all error reporting sits
    // after it. Lookups run in field order: if both views are missing, the error names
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

      // The layout's root must be a LinearLayout; any other root type throws ClassCastException
      // here rather than a missing-view error.
      return new LocalDy5417FragmentRealtimeBinding((LinearLayout) rootView, lvCatalogList,
          vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
