/*
 * Wraps the item_workout_overview_values layout: a LinearLayout holding three included value rows,
 * each bound with ItemTripMainValueBinding. bind locates value1, value2 and value3 in that order.
 * It builds each child binding as soon as that row's root is found, so a row's own bind runs
 * before the next row is looked up. The summary binding uses this class for its footer, making it
 * the middle level of that nested tree.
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

public final class ItemWorkoutOverviewValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTripMainValueBinding value1;

  @NonNull
  public final ItemTripMainValueBinding value2;

  @NonNull
  public final ItemTripMainValueBinding value3;

  private ItemWorkoutOverviewValuesBinding(@NonNull LinearLayout rootView,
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
  public static ItemWorkoutOverviewValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutOverviewValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the values root as the returned view for bind. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_workout_overview_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutOverviewValuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is reassigned right before each lookup. A missing value2 therefore reports value2, even
    // though value1 was already found and bound.
    missingId: {
      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemWorkoutOverviewValuesBinding((LinearLayout) rootView, binding_value1,
          binding_value2, binding_value3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
