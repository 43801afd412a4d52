/*
 * Wraps an inflated item_lap_detail_headline LinearLayout: one inner LinearLayout plus three
 * included layouts, each turned into an ItemTripMainValueBinding. bind looks up the children in
 * order and converts each included view as soon as it is found. The holder is constructed only
 * after all four lookups succeed; a missing child ends in a NullPointerException naming it. The
 * three value bindings are separate objects of the same type, so code filling them can treat
 * value1 to value3 alike.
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
 * A view binding class for the 'item_lap_detail_headline' layout file.
 */
public final class ItemLapDetailHeadlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainValuesView;

  /**
   * value1 to value3 hold the bindings of the included layouts with the IDs value1, value2 and
   * value3, not the raw views.
   */
  @NonNull
  public final ItemTripMainValueBinding value1;

  @NonNull
  public final ItemTripMainValueBinding value2;

  @NonNull
  public final ItemTripMainValueBinding value3;

  private ItemLapDetailHeadlineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainValuesView, @NonNull ItemTripMainValueBinding value1, @NonNull ItemTripMainValueBinding value2, @NonNull ItemTripMainValueBinding value3) {
    this.rootView = rootView;
    this.mainValuesView = mainValuesView;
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
  public static ItemLapDetailHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLapDetailHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation, so root is this layout itself, which is the view bind searches.
    View root = inflater.inflate(R.layout.item_lap_detail_headline, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLapDetailHeadlineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.mainValuesView;
      LinearLayout mainValuesView = ViewBindings.findChildViewById(rootView, id);
      if (mainValuesView == null) {
        break missingId;
      }

      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Built before value2 is looked up, so any exception from ItemTripMainValueBinding.bind for
      // value1 surfaces before value2 or value3 are checked.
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

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemLapDetailHeadlineBinding((LinearLayout) rootView, mainValuesView, binding_value1, binding_value2, binding_value3);
    }
    // If value2 is absent, value1's binding has already been built and is discarded, and the
    // message names value2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
