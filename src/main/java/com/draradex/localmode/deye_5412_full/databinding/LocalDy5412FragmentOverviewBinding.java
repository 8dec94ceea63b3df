/*
 * Gives the overview screen typed access to its flow diagram, four icons, a flow container and a
 * set of SubTextView readouts, all under a SwipeRefreshLayout root. inflate builds the tree from
 * R.layout.local_dy_5412_fragment_overview and passes the new root to bind. bind performs sixteen
 * id lookups in declaration order and takes srOver directly from the root. Binding stops at the
 * first missing child and throws a NullPointerException naming it. On success every public field
 * is non-null and final, so callers can keep this object instead of repeating lookups.
 */
package com.draradex.localmode.deye_5412_full.databinding;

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
import com.draradex.localmode.deye_5412_full.R;
import com.draradex.solar.flowdiagram.FlowDiagramGroup;

public final class LocalDy5412FragmentOverviewBinding implements ViewBinding {
  /**
   * The root is also published as srOver; both names refer to the same SwipeRefreshLayout.
   */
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

  /**
   * Taken from the root by a cast in bind, not looked up, so it can never be the id named in a
   * missing-view error.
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
   * Private and called only from bind, so every argument has already been found. The argument
   * order must match the order bind passes the views, since several share a type and a swap would
   * not be caught.
   */
  private LocalDy5412FragmentOverviewBinding(@NonNull SwipeRefreshLayout rootView,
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
  public static LocalDy5412FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root rather than the parent, so bind gets the
    // SwipeRefreshLayout. With attachToParent true, the root is then added to parent explicitly.
    View root = inflater.inflate(R.layout.local_dy_5412_fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412FragmentOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching and breaks out on null. After the block, id is
    // therefore the first id not found, and the lookups after it are never attempted.
    missingId: {
      id = R.id.flowViewGroup;
      // findChildViewById searches beneath the given root, and its result type is inferred from
      // the local variable. A view of another class under this id therefore fails with
      // ClassCastException rather than returning null.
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

      // A cast rather than a lookup. If the root is not a SwipeRefreshLayout, this throws
      // ClassCastException only after the first six lookups succeeded; a missing view among those
      // six is reported first.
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

      // The root is cast a second time here. By this point the cast for srOver has already
      // succeeded, so this one cannot fail.
      return new LocalDy5412FragmentOverviewBinding((SwipeRefreshLayout) rootView, flowViewGroup,
          ivBat, ivGen, ivGrid, ivUse, lyFlow, srOver, tvDayBat, tvDayGen, tvDayGrid, tvDayUse,
          tvRunStatus, tvTotalBat, tvTotalGen, tvTotalGrid, tvTotalUse, tvWorkMode);
    }
    // For example, if flowViewGroup through tvDayBat are present and tvDayGen is missing, id
    // equals R.id.tvDayGen and the message ends with that id's name; later ids are not checked.
    // getResourceName itself throws Resources.NotFoundException for an id these resources do not
    // know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
