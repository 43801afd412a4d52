/*
 * Binds the item_route_with_map layout: a custom map image, a RelativeLayout map container, and
 * two included sections each wrapped in its own binding. The header is bound through
 * ItemRouteHeaderBinding and valuesView through ItemRoutesValuesBinding. bind walks the four
 * children in a fixed order and binds each include as soon as its root is found. So a complete
 * ItemRouteWithMapBinding implies both nested bindings are complete too. A failure at either level
 * ends in a NullPointerException naming the missing ID.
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

public final class ItemRouteWithMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customMapView;

  /**
   * Views inside the header are reached through this binding, e.g. header.routeTitle.
   */
  @NonNull
  public final ItemRouteHeaderBinding header;

  @NonNull
  public final RelativeLayout mapView;

  @NonNull
  public final ItemRoutesValuesBinding valuesView;

  private ItemRouteWithMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customMapView, @NonNull ItemRouteHeaderBinding header,
      @NonNull RelativeLayout mapView, @NonNull ItemRoutesValuesBinding valuesView) {
    this.rootView = rootView;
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
  public static ItemRouteWithMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteWithMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View as the new layout root, so bind can use it.
    View root = inflater.inflate(R.layout.item_route_with_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteWithMapBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.customMapView;
      ImageView customMapView = ViewBindings.findChildViewById(rootView, id);
      if (customMapView == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs the header's own five lookups now. If one fails, that ID is reported instead of
      // anything checked later in this method.
      ItemRouteHeaderBinding binding_header = ItemRouteHeaderBinding.bind(header);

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
      // ItemRoutesValuesBinding.bind in turn binds its two value includes, giving three levels of
      // lookup under this root.
      ItemRoutesValuesBinding binding_valuesView = ItemRoutesValuesBinding.bind(valuesView);

      // Fails with ClassCastException unless the root is a ConstraintLayout.
      return new ItemRouteWithMapBinding((ConstraintLayout) rootView, customMapView, binding_header,
          mapView, binding_valuesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
