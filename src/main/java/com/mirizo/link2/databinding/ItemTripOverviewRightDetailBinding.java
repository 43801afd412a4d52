/*
 * Binds item_trip_overview_right_detail, a RelativeLayout row holding a label and a value text
 * view. Other overview bindings in this package use it as a nested binding for their detail rows.
 * bind looks up label, then value, and throws a NullPointerException naming the first id that is
 * missing.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemTripOverviewRightDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * label and value are looked up only under this row's own root. That lets several rows inside
   * one parent each use the same child ids.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ItemTripOverviewRightDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewRightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row root is inflated with no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewRightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_overview_right_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewRightDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the bound view, including one a parent binding passes in from an
      // include, to be a RelativeLayout.
      return new ItemTripOverviewRightDetailBinding((RelativeLayout) rootView, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
