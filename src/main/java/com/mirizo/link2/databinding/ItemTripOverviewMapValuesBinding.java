/*
 * Binds the item_trip_overview_map_values layout: a LinearLayout root holding three included
 * layouts. Each of the three is exposed through its own ItemTripMainValueBinding rather than as a
 * raw view. inflate builds the view tree and passes its root to bind. bind finds value1, value2
 * and value3 in that order and wraps each one as soon as it is found. It throws a
 * NullPointerException with the resource name of the first id it cannot find.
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

public final class ItemTripOverviewMapValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * value1 to value3 share one binding type and differ only in the id each was found under.
   */
  @NonNull
  public final ItemTripMainValueBinding value1;

  @NonNull
  public final ItemTripMainValueBinding value2;

  @NonNull
  public final ItemTripMainValueBinding value3;

  private ItemTripOverviewMapValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTripMainValueBinding value1, @NonNull ItemTripMainValueBinding value2,
      @NonNull ItemTripMainValueBinding value3) {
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
  public static ItemTripOverviewMapValuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewMapValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the root, and a non-null parent only shapes
    // its layout params. The addView call below attaches the root, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_trip_overview_map_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewMapValuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Each include is bound right after its own lookup, and value2 is not searched for until
      // value1's nested binding has been built.
      ItemTripMainValueBinding binding_value1 = ItemTripMainValueBinding.bind(value1);

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }
      ItemTripMainValueBinding binding_value2 = ItemTripMainValueBinding.bind(value2);

      id = R.id.value3;
      View value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }
      ItemTripMainValueBinding binding_value3 = ItemTripMainValueBinding.bind(value3);

      // The cast assumes the bound root is a LinearLayout; a view of another type passed to bind
      // fails here with a ClassCastException.
      return new ItemTripOverviewMapValuesBinding((LinearLayout) rootView, binding_value1,
          binding_value2, binding_value3);
    }
    // Reached only by break. If value1 and value2 are found but value3 is absent, id still holds
    // R.id.value3, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
