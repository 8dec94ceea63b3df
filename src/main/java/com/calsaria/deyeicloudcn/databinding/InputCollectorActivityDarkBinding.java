/*
 * Gives typed access to the views of the input_collector_activity_dark layout through final public
 * fields. Either inflate overload builds the tree and passes it to bind, or a caller passes an
 * existing root to bind directly. bind looks up twelve child ids one after another. If all are
 * present it builds the binding; at the first absent id it stops and throws with that id's
 * resource name. An instance holds only final view references and no other state.
 */
package com.calsaria.deyeicloudcn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.lujun.androidtagview.TagContainerLayout;

import com.calsaria.deyeicloudcn.R;
import com.calsaria.deyeicloudcn.widget.SubButton;
import com.calsaria.deyeicloudcn.widget.SubEditText;
import com.calsaria.deyeicloudcn.widget.SubTextView;

public final class InputCollectorActivityDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final SubButton btnConfirm;

  @NonNull
  public final ImageView btnDoubt;

  @NonNull
  public final SubEditText etSn;

  @NonNull
  public final FrameLayout fraHistory;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final LinearLayout llClear;

  @NonNull
  public final LinearLayout lyLeft;

  @NonNull
  public final LinearLayout lyRight;

  @NonNull
  public final TagContainerLayout tagLayout;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final SubTextView tvTitle;

  /**
   * Reached only from bind after all twelve lookups succeeded, so no public field of an instance
   * is null.
   */
  private InputCollectorActivityDarkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull SubButton btnConfirm, @NonNull ImageView btnDoubt,
      @NonNull SubEditText etSn, @NonNull FrameLayout fraHistory, @NonNull ImageView iv1,
      @NonNull LinearLayout llClear, @NonNull LinearLayout lyLeft, @NonNull LinearLayout lyRight,
      @NonNull TagContainerLayout tagLayout, @NonNull RelativeLayout toolbar,
      @NonNull SubTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnDoubt = btnDoubt;
    this.etSn = etSn;
    this.fraHistory = fraHistory;
    this.iv1 = iv1;
    this.llClear = llClear;
    this.lyLeft = lyLeft;
    this.lyRight = lyRight;
    this.tagLayout = tagLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without container layout params.
   */
  @NonNull
  public static InputCollectorActivityDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent fails at addView, so callers that attach must
   * supply a parent.
   */
  @NonNull
  public static InputCollectorActivityDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent. parent is
    // still used to create fitting layout params, and the attach is done by hand just below.
    View root = inflater.inflate(R.layout.input_collector_activity_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputCollectorActivityDarkBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // A successful pass returns from inside the labeled block, so the statements after it run only
    // when a break has left id at a failed lookup. The String variable below may share the label's
    // name because labels have a separate namespace.
    missingId: {
      // The checks run in this fixed order. If, say, the first five ids are found but iv_1 is not,
      // id holds R.id.iv_1 and the later ids are never looked up.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      SubButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnDoubt;
      ImageView btnDoubt = ViewBindings.findChildViewById(rootView, id);
      if (btnDoubt == null) {
        break missingId;
      }

      id = R.id.etSn;
      SubEditText etSn = ViewBindings.findChildViewById(rootView, id);
      if (etSn == null) {
        break missingId;
      }

      id = R.id.fra_history;
      FrameLayout fraHistory = ViewBindings.findChildViewById(rootView, id);
      if (fraHistory == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.ll_clear;
      LinearLayout llClear = ViewBindings.findChildViewById(rootView, id);
      if (llClear == null) {
        break missingId;
      }

      id = R.id.lyLeft;
      LinearLayout lyLeft = ViewBindings.findChildViewById(rootView, id);
      if (lyLeft == null) {
        break missingId;
      }

      id = R.id.lyRight;
      LinearLayout lyRight = ViewBindings.findChildViewById(rootView, id);
      if (lyRight == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      TagContainerLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SubTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type, after all
      // child lookups have already passed.
      return new InputCollectorActivityDarkBinding((LinearLayout) rootView, btnBack, btnConfirm,
          btnDoubt, etSn, fraHistory, iv1, llClear, lyLeft, lyRight, tagLayout, toolbar, tvTitle);
    }
    // The full resource name, of the form package:id/entry, makes the exception say exactly which
    // id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning null, means callers never receive a binding with absent
    // views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
