/*
 * Binds the local_dy_5417_widget_input_pwd layout: a RelativeLayout root with an EditText, an
 * included divider wrapped in its own binding, and cancel and confirm TextViews. Unlike the input
 * dialog binding, it looks up no title TextView, so a layout without R.id.tvItemTitle still binds
 * here. bind checks the four children in field order and throws naming the first one missing.
 */
package com.draradex.localmode.deye_5417_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5417_full.R;

public final class LocalDy5417WidgetInputPwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the EditText is exposed; its input type and any masking come from the layout or from
   * callers, not from this binding.
   */
  @NonNull
  public final EditText etValue;

  @NonNull
  public final LocalDy5417LayoutDividerBinding ivDivider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  private LocalDy5417WidgetInputPwdBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etValue, @NonNull LocalDy5417LayoutDividerBinding ivDivider,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.ivDivider = ivDivider;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5417WidgetInputPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5417WidgetInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params. A true attachToParent requires a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.local_dy_5417_widget_input_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5417WidgetInputPwdBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the first missing view.
    int id;
    // Example: if etValue exists but the divider does not, id holds R.id.ivDivider at the break,
    // and the cancel and confirm lookups never run.
    missingId: {
      id = R.id.etValue;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.ivDivider;
      // Found as a plain View; the nested bind below casts it to ImageView and throws
      // ClassCastException for another type.
      View ivDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivDivider == null) {
        break missingId;
      }
      // Built before tvCancel and tvConfirm are checked. If either is missing, this nested binding
      // is discarded and the thrown error names that TextView.
      LocalDy5417LayoutDividerBinding binding_ivDivider = LocalDy5417LayoutDividerBinding.bind(ivDivider);

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type fails here even though every
      // child was found.
      return new LocalDy5417WidgetInputPwdBinding((RelativeLayout) rootView, etValue,
          binding_ivDivider, tvCancel, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
