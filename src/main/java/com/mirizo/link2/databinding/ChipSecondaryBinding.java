/*
 * Exposes the chip_secondary layout, whose only view is its root Chip, through getRoot. The
 * inflate overloads inflate the layout detached and then call bind. bind performs no child
 * lookups, only a null check and a cast of the root.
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
 * A view binding class for the 'chip_secondary' layout file.
 */
public final class ChipSecondaryBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipSecondaryBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chip_secondary, parent, false);
    // The chip is added to parent only on request, and this step needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipSecondaryBinding bind(@NonNull View rootView) {
    // The null check is the only validation here, because the layout has no child ids to verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the layout root to be a Chip; any other view type throws
    // ClassCastException.
    return new ChipSecondaryBinding((Chip) rootView);
  }
}
