/*
 * Binds an options dialog layout: a RelativeLayout root with a cancel ImageView, a FrameLayout
 * container, an options RecyclerView and a title TextView. inflate delegates to bind, which finds
 * the four children by ID in that order and throws naming the first one absent. The binding only
 * exposes the views; adapters, layout managers and click handling are set by callers on its
 * fields.
 */
package com.draradex.localmode.deye_5417_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417WidgetOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ivCancel comes from R.id.iv_cancel, whose snake-case name differs from the field. Renaming
   * that ID in the layout means changing the lookup in bind too.
   */
  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final FrameLayout listContainer;

  /**
   * lvOptions and listContainer are looked up separately under the root; bind does not check where
   * the list sits relative to the container.
   */
  @NonNull
  public final RecyclerView lvOptions;

  @NonNull
  public final TextView tvItemTitle;

  private LocalDy5417WidgetOptionsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull FrameLayout listContainer,
      @NonNull RecyclerView lvOptions, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.listContainer = listContainer;
    this.lvOptions = lvOptions;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5417WidgetOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5417WidgetOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout params. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.local_dy_5417_widget_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417WidgetOptionsDialogBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the first missing view.
    int id;
    // Example: if iv_cancel is found but listContainer is not, id holds R.id.listContainer when
    // the block exits. lvOptions and tvItemTitle are never looked up, and the message names
    // listContainer.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.lvOptions;
      RecyclerView lvOptions = ViewBindings.findChildViewById(rootView, id);
      if (lvOptions == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; another root type throws ClassCastException after all four
      // lookups succeed.
      return new LocalDy5417WidgetOptionsDialogBinding((RelativeLayout) rootView, ivCancel,
          listContainer, lvOptions, tvItemTitle);
    }
    // Runs only after a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
