/*
 * Binds the local_deye_5407_fragment_overview layout to typed fields: a FlowDiagramGroup, four
 * ImageViews, a LinearLayout and ten SubTextViews, all under a SwipeRefreshLayout root. inflate
 * builds the tree and passes it to bind, which checks each required child in a fixed order and
 * stops at the first one missing. The root also serves as the srOver field, so getRoot and srOver
 * return the same view. Fields are final and set once in the private constructor, which only bind
 * calls.
 */
package com.draradex.localmode.dy_5407_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.commonwidget.widget.SubTextView;
import com.draradex.localmode.dy_5407_full.R;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;

public final class LocalDeye5407FragmentOverviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FlowDiagramGroup flowViewGroup;

  @NonNull
  public final ImageView ivBat;

  @NonNull
  public final ImageView ivGen;

  @NonNull
  public final ImageView ivGrid;

  @NonNull
  public final ImageView ivUse;

  @NonNull
  public final LinearLayout lyFlow;

  @NonNull
  public final SwipeRefreshLayout srOver;

  @NonNull
  public final SubTextView tvDayBat;

  @NonNull
  public final SubTextView tvDayGen;

  @NonNull
  public final SubTextView tvDayGrid;

  @NonNull
  public final SubTextView tvDayUse;

  @NonNull
  public final SubTextView tvRunStatus;

  @NonNull
  public final SubTextView tvTotalBat;

  @NonNull
  public final SubTextView tvTotalGen;

  @NonNull
  public final SubTextView tvTotalGrid;

  @NonNull
  public final SubTextView tvTotalUse;

  @NonNull
  public final SubTextView tvWorkMode;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private LocalDeye5407FragmentOverviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FlowDiagramGroup flowViewGroup, @NonNull ImageView ivBat, @NonNull ImageView ivGen,
      @NonNull ImageView ivGrid, @NonNull ImageView ivUse, @NonNull LinearLayout lyFlow,
      @NonNull SwipeRefreshLayout srOver, @NonNull SubTextView tvDayBat,
      @NonNull SubTextView tvDayGen, @NonNull SubTextView tvDayGrid, @NonNull SubTextView tvDayUse,
      @NonNull SubTextView tvRunStatus, @NonNull SubTextView tvTotalBat,
      @NonNull SubTextView tvTotalGen, @NonNull SubTextView tvTotalGrid,
      @NonNull SubTextView tvTotalUse, @NonNull SubTextView tvWorkMode) {
    this.rootView = rootView;
    this.flowViewGroup = flowViewGroup;
    this.ivBat = ivBat;
    this.ivGen = ivGen;
    this.ivGrid = ivGrid;
    this.ivUse = ivUse;
    this.lyFlow = lyFlow;
    this.srOver = srOver;
    this.tvDayBat = tvDayBat;
    this.tvDayGen = tvDayGen;
    this.tvDayGrid = tvDayGrid;
    this.tvDayUse = tvDayUse;
    this.tvRunStatus = tvRunStatus;
    this.tvTotalBat = tvTotalBat;
    this.tvTotalGen = tvTotalGen;
    this.tvTotalGrid = tvTotalGrid;
    this.tvTotalUse = tvTotalUse;
    this.tvWorkMode = tvWorkMode;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDeye5407FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the new tree stands alone until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDeye5407FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, and the view is added
    // afterwards; this keeps root as the inflated layout root, which bind expects. A true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.local_deye_5407_fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDeye5407FragmentOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order listed. The first null breaks out of this block with id still set
    // to that view's id and skips the rest, so one call reports only one missing view.
    missingId: {
      id = R.id.flowViewGroup;
      FlowDiagramGroup flowViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (flowViewGroup == null) {
        break missingId;
      }

      id = R.id.ivBat;
      ImageView ivBat = ViewBindings.findChildViewById(rootView, id);
      if (ivBat == null) {
        break missingId;
      }

      id = R.id.ivGen;
      ImageView ivGen = ViewBindings.findChildViewById(rootView, id);
      if (ivGen == null) {
        break missingId;
      }

      id = R.id.ivGrid;
      ImageView ivGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivGrid == null) {
        break missingId;
      }

      id = R.id.ivUse;
      ImageView ivUse = ViewBindings.findChildViewById(rootView, id);
      if (ivUse == null) {
        break missingId;
      }

      id = R.id.lyFlow;
      LinearLayout lyFlow = ViewBindings.findChildViewById(rootView, id);
      if (lyFlow == null) {
        break missingId;
      }

      // srOver is the root cast, not a lookup, so no id is assigned and no break follows. A root
      // that is not a SwipeRefreshLayout throws ClassCastException here, before the remaining text
      // views are checked.
      SwipeRefreshLayout srOver = (SwipeRefreshLayout) rootView;

      id = R.id.tvDayBat;
      SubTextView tvDayBat = ViewBindings.findChildViewById(rootView, id);
      if (tvDayBat == null) {
        break missingId;
      }

      id = R.id.tvDayGen;
      SubTextView tvDayGen = ViewBindings.findChildViewById(rootView, id);
      if (tvDayGen == null) {
        break missingId;
      }

      id = R.id.tvDayGrid;
      SubTextView tvDayGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvDayGrid == null) {
        break missingId;
      }

      id = R.id.tvDayUse;
      SubTextView tvDayUse = ViewBindings.findChildViewById(rootView, id);
      if (tvDayUse == null) {
        break missingId;
      }

      id = R.id.tvRunStatus;
      SubTextView tvRunStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvRunStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalBat;
      SubTextView tvTotalBat = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBat == null) {
        break missingId;
      }

      id = R.id.tvTotalGen;
      SubTextView tvTotalGen = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGen == null) {
        break missingId;
      }

      id = R.id.tvTotalGrid;
      SubTextView tvTotalGrid = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGrid == null) {
        break missingId;
      }

      id = R.id.tvTotalUse;
      SubTextView tvTotalUse = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUse == null) {
        break missingId;
      }

      id = R.id.tvWorkMode;
      SubTextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkMode == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. Argument order must match the
      // constructor, where rootView and srOver receive the same view.
      return new LocalDeye5407FragmentOverviewBinding((SwipeRefreshLayout) rootView, flowViewGroup,
          ivBat, ivGen, ivGrid, ivUse, lyFlow, srOver, tvDayBat, tvDayGen, tvDayGrid, tvDayUse,
          tvRunStatus, tvTotalBat, tvTotalGen, tvTotalGrid, tvTotalUse, tvWorkMode);
    }
    // getResourceName turns the failing id into its full package, type and entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
