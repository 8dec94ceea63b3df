/*
 * Typed handle to the views of the find-bar-code screen layout. inflate builds the view tree and
 * passes it to bind, which checks that every required view exists and stores each one in a final
 * public field. The fields cover a toolbar with a back button and title, and inverter, micro
 * inverter and micro storage groups. Each group has an image, a label, a container and a hint
 * container, and the first two groups also have tip texts. The fields never change after
 * construction, so callers use them without further lookups.
 */
package com.calsaria.deyeicloudcn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calsaria.deyeicloudcn.R;
import com.draradex.commonwidget.widget.SubImageButton;
import com.draradex.commonwidget.widget.SubTextView;

public final class FindBarCodeActivityBinding implements ViewBinding {
  /**
   * The same object as llContent, and the one getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubImageButton btnBack;

  @NonNull
  public final ImageView ivInverter;

  @NonNull
  public final ImageView ivMicroInverter;

  @NonNull
  public final ImageView ivMicroStorage;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llInverter;

  @NonNull
  public final LinearLayout llInverterHint;

  @NonNull
  public final LinearLayout llMicroInverter;

  @NonNull
  public final LinearLayout llMicroInverterHint;

  @NonNull
  public final LinearLayout llMicroStorage;

  @NonNull
  public final LinearLayout llMicroStorageHint;

  @NonNull
  public final LinearLayout lyLeft;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvInverter;

  /**
   * The inverter group has two tip text fields, the micro inverter group one, and the micro
   * storage group none.
   */
  @NonNull
  public final SubTextView tvInverterTip1;

  @NonNull
  public final SubTextView tvInverterTip2;

  @NonNull
  public final TextView tvMicroInverter;

  @NonNull
  public final SubTextView tvMicroInverterTip;

  @NonNull
  public final TextView tvMicroStorage;

  @NonNull
  public final SubTextView tvTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null.
   */
  private FindBarCodeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SubImageButton btnBack, @NonNull ImageView ivInverter,
      @NonNull ImageView ivMicroInverter, @NonNull ImageView ivMicroStorage,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llInverter,
      @NonNull LinearLayout llInverterHint, @NonNull LinearLayout llMicroInverter,
      @NonNull LinearLayout llMicroInverterHint, @NonNull LinearLayout llMicroStorage,
      @NonNull LinearLayout llMicroStorageHint, @NonNull LinearLayout lyLeft,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvInverter,
      @NonNull SubTextView tvInverterTip1, @NonNull SubTextView tvInverterTip2,
      @NonNull TextView tvMicroInverter, @NonNull SubTextView tvMicroInverterTip,
      @NonNull TextView tvMicroStorage, @NonNull SubTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivInverter = ivInverter;
    this.ivMicroInverter = ivMicroInverter;
    this.ivMicroStorage = ivMicroStorage;
    this.llContent = llContent;
    this.llInverter = llInverter;
    this.llInverterHint = llInverterHint;
    this.llMicroInverter = llMicroInverter;
    this.llMicroInverterHint = llMicroInverterHint;
    this.llMicroStorage = llMicroStorage;
    this.llMicroStorageHint = llMicroStorageHint;
    this.lyLeft = lyLeft;
    this.toolbar = toolbar;
    this.tvInverter = tvInverter;
    this.tvInverterTip1 = tvInverterTip1;
    this.tvInverterTip2 = tvInverterTip2;
    this.tvMicroInverter = tvMicroInverter;
    this.tvMicroInverterTip = tvMicroInverterTip;
    this.tvMicroStorage = tvMicroStorage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindBarCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root is not attached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindBarCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation instead of being passed to inflate, so the
    // view handed to bind is always the layout's own root. Passing true with a null parent fails
    // with NullPointerException at addView.
    View root = inflater.inflate(R.layout.find_bar_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding works on the root alone, so it behaves the same whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static FindBarCodeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run from top to bottom, and the first missing view breaks out of the block with id
    // set to that view's id. For example, if only iv_micro_storage is absent, btnBack, iv_inverter
    // and iv_microInverter are found, then the break leaves id = R.id.iv_micro_storage.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById returns whatever type the variable asks for, so if a view of another
      // class carries this id, ClassCastException is thrown at the assignment.
      SubImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Lookups reach any depth below the root, not only its direct children.
      id = R.id.iv_inverter;
      ImageView ivInverter = ViewBindings.findChildViewById(rootView, id);
      if (ivInverter == null) {
        break missingId;
      }

      id = R.id.iv_microInverter;
      ImageView ivMicroInverter = ViewBindings.findChildViewById(rootView, id);
      if (ivMicroInverter == null) {
        break missingId;
      }

      id = R.id.iv_micro_storage;
      ImageView ivMicroStorage = ViewBindings.findChildViewById(rootView, id);
      if (ivMicroStorage == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root cannot be found by its id and
      // is taken by a cast instead. A root that is not a LinearLayout throws ClassCastException
      // here.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.ll_inverter;
      LinearLayout llInverter = ViewBindings.findChildViewById(rootView, id);
      if (llInverter == null) {
        break missingId;
      }

      id = R.id.ll_inverter_hint;
      LinearLayout llInverterHint = ViewBindings.findChildViewById(rootView, id);
      if (llInverterHint == null) {
        break missingId;
      }

      id = R.id.ll_microInverter;
      LinearLayout llMicroInverter = ViewBindings.findChildViewById(rootView, id);
      if (llMicroInverter == null) {
        break missingId;
      }

      id = R.id.ll_micro_inverter_hint;
      LinearLayout llMicroInverterHint = ViewBindings.findChildViewById(rootView, id);
      if (llMicroInverterHint == null) {
        break missingId;
      }

      id = R.id.ll_micro_storage;
      LinearLayout llMicroStorage = ViewBindings.findChildViewById(rootView, id);
      if (llMicroStorage == null) {
        break missingId;
      }

      id = R.id.ll_micro_storage_hint;
      LinearLayout llMicroStorageHint = ViewBindings.findChildViewById(rootView, id);
      if (llMicroStorageHint == null) {
        break missingId;
      }

      id = R.id.lyLeft;
      LinearLayout lyLeft = ViewBindings.findChildViewById(rootView, id);
      if (lyLeft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Labels are plain TextView, while tips and the title are SubTextView, and each lookup type
      // has to match the class used in the layout.
      id = R.id.tv_inverter;
      TextView tvInverter = ViewBindings.findChildViewById(rootView, id);
      if (tvInverter == null) {
        break missingId;
      }

      id = R.id.tv_inverter_tip1;
      SubTextView tvInverterTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInverterTip1 == null) {
        break missingId;
      }

      id = R.id.tv_inverter_tip2;
      SubTextView tvInverterTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInverterTip2 == null) {
        break missingId;
      }

      id = R.id.tv_microInverter;
      TextView tvMicroInverter = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroInverter == null) {
        break missingId;
      }

      id = R.id.tv_micro_inverter_tip;
      SubTextView tvMicroInverterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroInverterTip == null) {
        break missingId;
      }

      id = R.id.tv_micro_storage;
      TextView tvMicroStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvMicroStorage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SubTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llContent.
      return new FindBarCodeActivityBinding((LinearLayout) rootView, btnBack, ivInverter,
          ivMicroInverter, ivMicroStorage, llContent, llInverter, llInverterHint, llMicroInverter,
          llMicroInverterHint, llMicroStorage, llMicroStorageHint, lyLeft, toolbar, tvInverter,
          tvInverterTip1, tvInverterTip2, tvMicroInverter, tvMicroInverterTip, tvMicroStorage,
          tvTitle);
    }
    // The NullPointerException ends binding without creating a partly filled object, and its
    // message names the absent view through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
