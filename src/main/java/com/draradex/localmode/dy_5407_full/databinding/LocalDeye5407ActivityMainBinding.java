/*
 * Binds the local_deye_5407_activity_main layout to typed fields so callers avoid repeated view
 * lookups. The inflate overloads build the view tree and hand it to bind, which resolves each
 * required child by id and fails fast if any is absent. The root is held as a RelativeLayout and
 * exposed through getRoot, and every other field is a child view found under it. All fields are
 * final, so an instance stays tied to the tree it was bound to.
 */
package com.draradex.localmode.dy_5407_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.dy_5407_full.R;

public final class LocalDeye5407ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final RecyclerView lvTabList;

  @NonNull
  public final FrameLayout lyContent;

  @NonNull
  public final LinearLayout lyTab;

  @NonNull
  public final LinearLayout lyTitle;

  @NonNull
  public final TextView tvSn;

  private LocalDeye5407ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivRefresh, @NonNull RecyclerView lvTabList,
      @NonNull FrameLayout lyContent, @NonNull LinearLayout lyTab, @NonNull LinearLayout lyTitle,
      @NonNull TextView tvSn) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.lvTabList = lvTabList;
    this.lyContent = lyContent;
    this.lyTab = lyTab;
    this.lyTitle = lyTitle;
    this.tvSn = tvSn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDeye5407ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to build its layout parameters from, and it stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDeye5407ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view below, so bind receives the layout root
    // either way while the parent still supplies layout parameters. Passing attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.local_deye_5407_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDeye5407ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id naming the first
    // missing view in this order. For example, if ivRefresh is absent, the message names ivRefresh
    // even when later views are also absent.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.lvTabList;
      RecyclerView lvTabList = ViewBindings.findChildViewById(rootView, id);
      if (lvTabList == null) {
        break missingId;
      }

      id = R.id.lyContent;
      FrameLayout lyContent = ViewBindings.findChildViewById(rootView, id);
      if (lyContent == null) {
        break missingId;
      }

      id = R.id.lyTab;
      LinearLayout lyTab = ViewBindings.findChildViewById(rootView, id);
      if (lyTab == null) {
        break missingId;
      }

      id = R.id.lyTitle;
      LinearLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyTitle == null) {
        break missingId;
      }

      id = R.id.tvSn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied root is not a RelativeLayout.
      return new LocalDeye5407ActivityMainBinding((RelativeLayout) rootView, ivBack, ivRefresh,
          lvTabList, lyContent, lyTab, lyTitle, tvSn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
