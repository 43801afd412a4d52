/*
 * Binds the item_trips_values layout, a LinearLayout root that contains three copies of the
 * item_trip_value row. bind finds value1, value2 and value3 in that order and passes each to
 * ItemTripValueBinding.bind, so every row's divider, value, title and unit must also be present.
 * inflate builds the tree and delegates to bind. ItemTripWithMapBinding reaches this holder
 * through its valuesView field.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_trips_values' layout file.
 */
public final class ItemTripsValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the three fields is a full ItemTripValueBinding, giving access to that row's text
   * views, not just its root.
   */
  @NonNull
  public final ItemTripValueBinding value1;

  @NonNull
  public final ItemTripValueBinding value2;

  @NonNull
  public final ItemTripValueBinding value3;

  private ItemTripsValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTripValueBinding value1, @NonNull ItemTripValueBinding value2,
      @NonNull ItemTripValueBinding value3) {
    this.rootView = rootView;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripsValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripsValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trips_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripsValuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Checks the first row's four children before value2 is looked up, so a fault inside value1
      // is reported ahead of a missing value2.
      ItemTripValueBinding binding_value1 = ItemTripValueBinding.bind(value1);

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }
      ItemTripValueBinding binding_value2 = ItemTripValueBinding.bind(value2);

      id = R.id.value3;
      View value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }
      ItemTripValueBinding binding_value3 = ItemTripValueBinding.bind(value3);

      // Reached only when all three rows and their inner views were found; the root must be a
      // LinearLayout.
      return new ItemTripsValuesBinding((LinearLayout) rootView, binding_value1, binding_value2,
          binding_value3);
    }
    // For example, with value1 and value2 complete but value3 absent, id is R.id.value3, and that
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
