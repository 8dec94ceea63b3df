/*
 * Gives typed access to the views of the apble_connect_device_activity layout, so an activity can
 * use them without its own lookups. Callers get an instance from an inflate overload, which
 * inflates the layout and passes the new root to bind, or by calling bind directly on a view
 * inflated elsewhere. bind resolves eighteen required children in a fixed order and builds the
 * object only when every one is found, and the first absent ID ends the call with an exception
 * naming it. Once built, the object only holds the references.
 */
package com.draradex.apblecomponent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.apblecomponent.R;
import com.draradex.apblecomponent.widget.GradientProgressBar;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubImageButton;
import com.draradex.commonwidget.widget.SubTextView;

public final class ApbleConnectDeviceActivityBinding implements ViewBinding {
  /**
   * The inflated root, readable only through getRoot; every public view field is found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every view field is final and non-null once an instance exists, because bind throws instead of
   * passing a missing view to the constructor.
   */
  @NonNull
  public final SubImageButton btnBack;

  @NonNull
  public final SubButton btnNext;

  @NonNull
  public final SubButton btnNextAp;

  @NonNull
  public final SubButton btnNextBle;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final ImageView ivStatusBle;

  @NonNull
  public final LinearLayout lyConnect;

  @NonNull
  public final LinearLayout lyConnectAp;

  @NonNull
  public final LinearLayout lyConnectBle;

  @NonNull
  public final LinearLayout lyConnectMode;

  @NonNull
  public final GradientProgressBar pbProgress;

  @NonNull
  public final GradientProgressBar pbProgressBle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SubTextView tvStatus;

  @NonNull
  public final SubTextView tvStatusBle;

  @NonNull
  public final SubTextView tvTips;

  @NonNull
  public final SubTextView tvTipsBle;

  @NonNull
  public final SubTextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the body
   * only stores references.
   */
  private ApbleConnectDeviceActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SubImageButton btnBack, @NonNull SubButton btnNext, @NonNull SubButton btnNextAp,
      @NonNull SubButton btnNextBle, @NonNull ImageView ivStatus, @NonNull ImageView ivStatusBle,
      @NonNull LinearLayout lyConnect, @NonNull LinearLayout lyConnectAp,
      @NonNull LinearLayout lyConnectBle, @NonNull LinearLayout lyConnectMode,
      @NonNull GradientProgressBar pbProgress, @NonNull GradientProgressBar pbProgressBle,
      @NonNull RelativeLayout rlTitle, @NonNull SubTextView tvStatus,
      @NonNull SubTextView tvStatusBle, @NonNull SubTextView tvTips, @NonNull SubTextView tvTipsBle,
      @NonNull SubTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnNextAp = btnNextAp;
    this.btnNextBle = btnNextBle;
    this.ivStatus = ivStatus;
    this.ivStatusBle = ivStatusBle;
    this.lyConnect = lyConnect;
    this.lyConnectAp = lyConnectAp;
    this.lyConnectBle = lyConnectBle;
    this.lyConnectMode = lyConnectMode;
    this.pbProgress = pbProgress;
    this.pbProgressBle = pbProgressBle;
    this.rlTitle = rlTitle;
    this.tvStatus = tvStatus;
    this.tvStatusBle = tvStatusBle;
    this.tvTips = tvTips;
    this.tvTipsBle = tvTipsBle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApbleConnectDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is created without layout params from
    // any container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApbleConnectDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the view is added by hand afterwards, so the
    // parent only supplies layout params and the call returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.apble_connect_device_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApbleConnectDeviceActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, and a miss breaks out of this block past the
    // return, so the code after it still knows which ID failed. For example, if btnBack through
    // ivStatusBle are found but lyConnect is absent, id holds R.id.lyConnect when control leaves.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the descendants of rootView and yields null instead of throwing
      // when the ID is absent, which each null check relies on.
      SubImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      SubButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNextAp;
      SubButton btnNextAp = ViewBindings.findChildViewById(rootView, id);
      if (btnNextAp == null) {
        break missingId;
      }

      id = R.id.btnNextBle;
      SubButton btnNextBle = ViewBindings.findChildViewById(rootView, id);
      if (btnNextBle == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ivStatusBle;
      ImageView ivStatusBle = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusBle == null) {
        break missingId;
      }

      id = R.id.lyConnect;
      LinearLayout lyConnect = ViewBindings.findChildViewById(rootView, id);
      if (lyConnect == null) {
        break missingId;
      }

      id = R.id.lyConnectAp;
      LinearLayout lyConnectAp = ViewBindings.findChildViewById(rootView, id);
      if (lyConnectAp == null) {
        break missingId;
      }

      id = R.id.lyConnectBle;
      LinearLayout lyConnectBle = ViewBindings.findChildViewById(rootView, id);
      if (lyConnectBle == null) {
        break missingId;
      }

      id = R.id.lyConnectMode;
      LinearLayout lyConnectMode = ViewBindings.findChildViewById(rootView, id);
      if (lyConnectMode == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      GradientProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.pbProgressBle;
      GradientProgressBar pbProgressBle = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBle == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      SubTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvStatusBle;
      SubTextView tvStatusBle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      SubTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTipsBle;
      SubTextView tvTipsBle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsBle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SubTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; binding a view of another type fails
      // here with ClassCastException even after all lookups succeed.
      return new ApbleConnectDeviceActivityBinding((LinearLayout) rootView, btnBack, btnNext,
          btnNextAp, btnNextBle, ivStatus, ivStatusBle, lyConnect, lyConnectAp, lyConnectBle,
          lyConnectMode, pbProgress, pbProgressBle, rlTitle, tvStatus, tvStatusBle, tvTips,
          tvTipsBle, tvTitle);
    }
    // Reached only through a break, so id names the first missing view; getResourceName turns it
    // into package:type/entry text, such as one ending in id/tvTips, and the method throws rather
    // than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
