/*
 * Binds item_trip_overview_chart_values, a LinearLayout that includes four value rows. bind finds
 * each included row by id and wraps it with ItemTripValueBinding.bind, so the four fields are
 * nested bindings over this same view tree. Lookups run from value1 to value4. Construction stops
 * at the first row that is absent or whose own bind fails.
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

public final class ItemTripOverviewChartValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * value1 to value4 are nested bindings; their child views are reached through the
   * ItemTripValueBinding fields, not by searching this root.
   */
  @NonNull
  public final ItemTripValueBinding value1;

  @NonNull
  public final ItemTripValueBinding value2;

  @NonNull
  public final ItemTripValueBinding value3;

  @NonNull
  public final ItemTripValueBinding value4;

  private ItemTripOverviewChartValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTripValueBinding value1, @NonNull ItemTripValueBinding value2,
      @NonNull ItemTripValueBinding value3, @NonNull ItemTripValueBinding value4) {
    this.rootView = rootView;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value4 = value4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewChartValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewChartValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_overview_chart_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewChartValuesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.value1;
      // Found as plain View because it is the root of an included row that the nested bind will
      // wrap.
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Each row is bound right after it is found, so an incomplete value1 row throws from here
      // before value2 is even looked up.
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

      id = R.id.value4;
      View value4 = ViewBindings.findChildViewById(rootView, id);
      if (value4 == null) {
        break missingId;
      }
      ItemTripValueBinding binding_value4 = ItemTripValueBinding.bind(value4);

      // Casts the root to LinearLayout; any other root type throws a ClassCastException.
      return new ItemTripOverviewChartValuesBinding((LinearLayout) rootView, binding_value1,
          binding_value2, binding_value3, binding_value4);
    }
    // getResourceName turns the failed id into a name such as package:id/value3 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
