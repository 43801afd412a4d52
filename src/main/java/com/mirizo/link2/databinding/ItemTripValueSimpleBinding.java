/*
 * Binds the item_trip_value_simple layout, a RelativeLayout root that carries a value text and its
 * unit text. inflate builds the tree and passes the root to bind. bind finds value first and then
 * valueUnit, and constructs the holder only when both exist; otherwise it throws a
 * NullPointerException with the first missing ID.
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

/**
 * A view binding class for the 'item_trip_value_simple' layout file.
 */
public final class ItemTripValueSimpleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView valueUnit;

  private ItemTripValueSimpleBinding(@NonNull RelativeLayout rootView, @NonNull TextView value,
      @NonNull TextView valueUnit) {
    this.rootView = rootView;
    this.value = value;
    this.valueUnit = valueUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripValueSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripValueSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_value_simple, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflation; a null parent with attachToParent true fails
      // at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripValueSimpleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.valueUnit;
      TextView valueUnit = ViewBindings.findChildViewById(rootView, id);
      if (valueUnit == null) {
        break missingId;
      }

      // Both children are set at this point; the root must be a RelativeLayout for the cast to
      // succeed.
      return new ItemTripValueSimpleBinding((RelativeLayout) rootView, value, valueUnit);
    }
    // id keeps the last ID tried, which is the one that was missing: it is R.id.value when value
    // is absent, even if valueUnit is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
