/*
 * Binds one catalog row used for parameters. inflate builds the row and hands its root to bind.
 * bind uses the root itself as the row container, finds one text child by id and returns an
 * immutable holder, or throws if that child is absent.
 */
package com.draradex.localmode.deye_5412_full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draradex.localmode.deye_5412_full.R;

public final class LocalDy5412AdapterParmasCatalogListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemDirectory;

  @NonNull
  public final TextView tvCatName;

  private LocalDy5412AdapterParmasCatalogListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemDirectory, @NonNull TextView tvCatName) {
    this.rootView = rootView;
    this.itemDirectory = itemDirectory;
    this.tvCatName = tvCatName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDy5412AdapterParmasCatalogListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDy5412AdapterParmasCatalogListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the row its layout params. The
    // manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.local_dy_5412_adapter_parmas_catalog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDy5412AdapterParmasCatalogListBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException even when tvCatName exists.
    RelativeLayout itemDirectory = (RelativeLayout) rootView;

    int id;
    // With only one lookup, a thrown message always names tvCatName.
    missingId: {
      id = R.id.tvCatName;
      TextView tvCatName = ViewBindings.findChildViewById(rootView, id);
      if (tvCatName == null) {
        break missingId;
      }

      return new LocalDy5412AdapterParmasCatalogListBinding((RelativeLayout) rootView,
          itemDirectory, tvCatName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
