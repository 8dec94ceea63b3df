/*
 * Wraps the root of the launch_screen_dark layout and binds no child views. The instance's only
 * state is its RelativeLayout root, reached through getRoot. The inflate overloads inflate the
 * layout and hand the tree to bind.
 */
package com.calsaria.deyeicloudcn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calsaria.deyeicloudcn.R;

public final class LaunchScreenDarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LaunchScreenDarkBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchScreenDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LaunchScreenDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent only shaping its layout params. It is added to
    // parent afterwards when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.launch_screen_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LaunchScreenDarkBinding bind(@NonNull View rootView) {
    // Needed because bind does no child lookup. A null cast to RelativeLayout would succeed
    // silently and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LaunchScreenDarkBinding((RelativeLayout) rootView);
  }
}
