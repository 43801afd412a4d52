/*
 * Binds a row made of three included sub-layouts, exposing each as its own nested
 * ItemLiveTripSubvalueBinding rather than as a view. bind finds each include's root by id and
 * binds it at once, so the three nested binds run in slot order. A missing slot ends the method
 * with a NullPointerException that names its id. Both inflate overloads funnel into bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTripValuesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * value1 to value3 hold nested binding objects; callers reach the inner views through them, not
   * through views on this class.
   */
  @NonNull
  public final ItemLiveTripSubvalueBinding value1;

  @NonNull
  public final ItemLiveTripSubvalueBinding value2;

  @NonNull
  public final ItemLiveTripSubvalueBinding value3;

  private ItemLiveTripValuesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemLiveTripSubvalueBinding value1, @NonNull ItemLiveTripSubvalueBinding value2,
      @NonNull ItemLiveTripSubvalueBinding value3) {
    this.rootView = rootView;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false so inflate returns this layout's root, not the parent; attaching is
    // done separately below. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_live_trip_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripValuesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Slots are checked in order 1, 2, 3. If value2 is missing, value1's nested bind has already
    // run and value3 is never looked up.
    missingId: {
      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Each include is bound as soon as it is found, before the next slot's lookup.
      ItemLiveTripSubvalueBinding binding_value1 = ItemLiveTripSubvalueBinding.bind(value1);

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }
      ItemLiveTripSubvalueBinding binding_value2 = ItemLiveTripSubvalueBinding.bind(value2);

      id = R.id.value3;
      View value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }
      ItemLiveTripSubvalueBinding binding_value3 = ItemLiveTripSubvalueBinding.bind(value3);

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemLiveTripValuesBinding((ConstraintLayout) rootView, binding_value1,
          binding_value2, binding_value3);
    }
    // id still names the slot whose lookup failed, rendered by getResourceName for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
