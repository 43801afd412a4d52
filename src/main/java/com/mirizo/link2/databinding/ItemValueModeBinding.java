/*
 * Binds the item_value_mode layout, whose root is itself a single TextView. bind checks the root
 * for null and then uses that same view both as the root and as chartTitle, so there is no child
 * lookup and no missing-ID error. inflate builds the tree and passes the root to bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_value_mode' layout file.
 */
public final class ItemValueModeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView object as rootView.
   */
  @NonNull
  public final TextView chartTitle;

  private ItemValueModeBinding(@NonNull TextView rootView, @NonNull TextView chartTitle) {
    this.rootView = rootView;
    this.chartTitle = chartTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemValueModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemValueModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_value_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemValueModeBinding bind(@NonNull View rootView) {
    // Without this check a null would pass both casts and produce a holder with null views,
    // because casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the inflated root to be a TextView; any other type throws
    // ClassCastException.
    TextView chartTitle = (TextView) rootView;

    return new ItemValueModeBinding((TextView) rootView, chartTitle);
  }
}
