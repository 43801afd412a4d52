/*
 * Wraps the chip_primary layout, whose root is itself a single Chip, in a binding that returns
 * that Chip through getRoot. The inflate overloads inflate the layout and pass its root to bind.
 * bind has no children to find, so it only null-checks the root and casts it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.mirizo.link2.R;

/**
 * A view binding class for the 'chip_primary' layout file.
 */
public final class ChipPrimaryBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipPrimaryBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chip_primary, parent, false);
    // Attaching is done after inflation, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipPrimaryBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this explicit null check replaces the missing-view error
    // raised by bindings that have children.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a Chip fails this cast with ClassCastException.
    return new ChipPrimaryBinding((Chip) rootView);
  }
}
