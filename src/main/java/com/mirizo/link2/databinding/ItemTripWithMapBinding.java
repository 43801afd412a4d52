/*
 * Binds the item_trip_with_map layout: a ConstraintLayout root that holds a constraintLayout
 * child, an image, a RelativeLayout and two included sections. bind resolves the five IDs in turn
 * and wraps header and valuesView in ItemTripListHeaderBinding and ItemTripsValuesBinding. Through
 * valuesView, this holder also leads to three ItemTripValueBinding rows. inflate creates the tree
 * and delegates to bind; a missing ID here, or inside ItemTripsValuesBinding.bind, stops
 * construction with a NullPointerException.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_trip_with_map' layout file.
 */
public final class ItemTripWithMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child separate from rootView, although both have the ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView customMapView;

  @NonNull
  public final ItemTripListHeaderBinding header;

  @NonNull
  public final RelativeLayout mapView;

  /**
   * The three value rows are reached as valuesView.value1 to valuesView.value3.
   */
  @NonNull
  public final ItemTripsValuesBinding valuesView;

  private ItemTripWithMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView customMapView,
      @NonNull ItemTripListHeaderBinding header, @NonNull RelativeLayout mapView,
      @NonNull ItemTripsValuesBinding valuesView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.customMapView = customMapView;
    this.header = header;
    this.mapView = mapView;
    this.valuesView = valuesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripWithMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripWithMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_with_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripWithMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.customMapView;
      ImageView customMapView = ViewBindings.findChildViewById(rootView, id);
      if (customMapView == null) {
        break missingId;
      }

      id = R.id.header;
      // Looked up as a plain View because only its nested binding is kept, not the view itself.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ItemTripListHeaderBinding binding_header = ItemTripListHeaderBinding.bind(header);

      id = R.id.mapView;
      RelativeLayout mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.valuesView;
      View valuesView = ViewBindings.findChildViewById(rootView, id);
      if (valuesView == null) {
        break missingId;
      }
      // ItemTripsValuesBinding.bind looks up value1, value2 and value3 and throws on the first one
      // missing, so a broken values section fails here with that inner ID rather than with
      // valuesView.
      ItemTripsValuesBinding binding_valuesView = ItemTripsValuesBinding.bind(valuesView);

      // The root cast requires a ConstraintLayout; all five children have already been checked
      // when it runs.
      return new ItemTripWithMapBinding((ConstraintLayout) rootView, constraintLayout,
          customMapView, binding_header, mapView, binding_valuesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
