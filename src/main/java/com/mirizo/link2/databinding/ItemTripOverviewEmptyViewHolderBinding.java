/*
 * Wraps item_trip_overview_empty_view_holder, a LinearLayout with no bound children, so the
 * binding carries only its root. bind does no lookups and cannot report a missing id; its only
 * checks are the null test and the cast.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

public final class ItemTripOverviewEmptyViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemTripOverviewEmptyViewHolderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewEmptyViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewEmptyViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_overview_empty_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewEmptyViewHolderBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time. Without this guard, casting null
    // would succeed and yield a binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the inflated root is not a LinearLayout.
    return new ItemTripOverviewEmptyViewHolderBinding((LinearLayout) rootView);
  }
}
