/*
 * Binds the overview fragment layout, whose root is a SwipeRefreshLayout, and exposes a diagram
 * group, three images, a LinearLayout and ten SubTextView fields. Both inflate overloads lead to
 * bind, which looks up fifteen ids in a fixed order and reuses the root itself as srOver. The
 * private constructor runs only when every lookup succeeds, so a returned instance has all
 * seventeen fields set. The first missing view ends the search with a NullPointerException naming
 * it.
 */
package com.draradex.localmode.deye_5417_full.databinding;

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
import com.draradex.localmode.deye_5417_full.R;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;

public final class LocalDy5417FragmentOverviewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FlowDiagramGroup flowViewGroup;

  @NonNull
  public final ImageView ivGen;

  @NonNull
  public final ImageView ivGrid;

  @NonNull
  public final ImageView ivUse;

  @NonNull
  public final LinearLayout lyFlow;

  /**
   * Same object as rootView and the value getRoot returns. bind takes it by casting the root
   * rather than by id lookup, so the root needs no id for this field.
   */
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
   * Private, so bind is the only way to obtain an instance. Argument order must match the call in
   * bind: ten parameters share the SubTextView type, and a swap would still compile but wire the
   * wrong views.
   */
  private LocalDy5417FragmentOverviewBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FlowDiagramGroup flowViewGroup, @NonNull ImageView ivGen, @NonNull ImageView ivGrid,
      @NonNull ImageView ivUse, @NonNull LinearLayout lyFlow, @NonNull SwipeRefreshLayout srOver,
      @NonNull SubTextView tvDayBat, @NonNull SubTextView tvDayGen, @NonNull SubTextView tvDayGrid,
      @NonNull SubTextView tvDayUse, @NonNull SubTextView tvRunStatus,
      @NonNull SubTextView tvTotalBat, @NonNull SubTextView tvTotalGen,
      @NonNull SubTextView tvTotalGrid, @NonNull SubTextView tvTotalUse,
      @NonNull SubTextView tvWorkMode) {
    this.rootView = rootView;
    this.flowViewGroup = flowViewGroup;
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

  /**
   * Shortcut that inflates detached with no parent.
   */
  @NonNull
  public static LocalDy5417FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because adding is done with parent.addView
   * after inflation rather than inside the inflater.
   */
  @NonNull
  public static LocalDy5417FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater build root layout params for
    // that parent type.
    View root = inflater.inflate(R.layout.local_dy_5417_fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417FragmentOverviewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; after a break it names the first view that was not
    // found.
    int id;
    // Lookup order decides which id is reported. With both ivGrid and tvWorkMode absent, the
    // search stops at ivGrid, the third lookup, and the message names it.
    missingId: {
      id = R.id.flowViewGroup;
      FlowDiagramGroup flowViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (flowViewGroup == null) {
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

      // This cast sits between lookups, so a root that is not a SwipeRefreshLayout throws
      // ClassCastException only after the first five views are found. If one of those five is
      // missing, the NullPointerException for that id comes first.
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

      // This cast repeats the one already made for srOver, so it cannot fail at this point.
      return new LocalDy5417FragmentOverviewBinding((SwipeRefreshLayout) rootView, flowViewGroup,
          ivGen, ivGrid, ivUse, lyFlow, srOver, tvDayBat, tvDayGen, tvDayGrid, tvDayUse,
          tvRunStatus, tvTotalBat, tvTotalGen, tvTotalGrid, tvTotalUse, tvWorkMode);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
