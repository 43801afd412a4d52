/*
 * Binds the item_route_overview_summary_values layout, whose three children are each an included
 * layout wrapped in its own ItemTripMainValueBinding. inflate creates the LinearLayout root and
 * delegates to bind. bind looks up value1, value2 and value3 in that order and binds each nested
 * layout as soon as it is found. A failure anywhere, in this layout or inside a nested one,
 * surfaces as a NullPointerException naming the missing ID.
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

public final class ItemRouteOverviewSummaryValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemTripMainValueBinding value1;

  @NonNull
  public final ItemTripMainValueBinding value2;

  @NonNull
  public final ItemTripMainValueBinding value3;

  private ItemRouteOverviewSummaryValuesBinding(@NonNull LinearLayout rootView,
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
  public static ItemRouteOverviewSummaryValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteOverviewSummaryValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root pointing at the new layout rather than
    // at the parent, which bind needs.
    View root = inflater.inflate(R.layout.item_route_overview_summary_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteOverviewSummaryValuesBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the first ID not found. If
    // value2 is missing, value1 has already been bound, but that binding is dropped.
    missingId: {
      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // The included view's own root is passed on, so the nested bind searches only inside that
      // include. It may throw its own missing-view exception naming an ID from the nested layout.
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

      // The cast requires the root to be a LinearLayout.
      return new ItemRouteOverviewSummaryValuesBinding((LinearLayout) rootView, binding_value1,
          binding_value2, binding_value3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
