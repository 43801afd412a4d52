/*
 * Binds the item_live_trip_route_info layout, whose root is a RelativeLayout rather than the
 * ConstraintLayout used by the sibling item bindings. bind finds the unit text, the line chart,
 * the overlay text, the FloatingActionLayout overlay and an included values section, and wraps
 * that last one in an ItemLiveTripValuesBinding. Lookups stop at the first missing view and throw
 * with its id, so every field of a returned binding is set.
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
import com.mirizo.link2.ui.custom.CustomLineChart;
import com.mirizo.link2.ui.custom.FloatingActionLayout;

public final class ItemLiveTripRouteInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final FloatingActionLayout overlayTrackEventID;

  /**
   * Holds the nested binding for the included values section; the views inside it are reached
   * through that object.
   */
  @NonNull
  public final ItemLiveTripValuesBinding routeValuesView;

  private ItemLiveTripRouteInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chartUnit, @NonNull CustomLineChart lineChart,
      @NonNull TextView overlayText, @NonNull FloatingActionLayout overlayTrackEventID,
      @NonNull ItemLiveTripValuesBinding routeValuesView) {
    this.rootView = rootView;
    this.chartUnit = chartUnit;
    this.lineChart = lineChart;
    this.overlayText = overlayText;
    this.overlayTrackEventID = overlayTrackEventID;
    this.routeValuesView = routeValuesView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The return type narrows ViewBinding's View to RelativeLayout, so callers can use it without
    // a cast.
    return rootView;
  }

  @NonNull
  public static ItemLiveTripRouteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripRouteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; attaching is left to addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_live_trip_route_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripRouteInfoBinding bind(@NonNull View rootView) {
    int id;
    // With overlayText absent, the break leaves id at R.id.overlayText, and the message reports
    // that name.
    missingId: {
      id = R.id.chartUnit;
      TextView chartUnit = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit == null) {
        break missingId;
      }

      id = R.id.lineChart;
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.overlayText;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.overlayTrackEventID;
      FloatingActionLayout overlayTrackEventID = ViewBindings.findChildViewById(rootView, id);
      if (overlayTrackEventID == null) {
        break missingId;
      }

      // Checked last, so the nested bind runs only after the four direct views have been found.
      id = R.id.routeValuesView;
      View routeValuesView = ViewBindings.findChildViewById(rootView, id);
      if (routeValuesView == null) {
        break missingId;
      }
      ItemLiveTripValuesBinding binding_routeValuesView = ItemLiveTripValuesBinding.bind(routeValuesView);

      // Casting to RelativeLayout throws ClassCastException if the inflated root is of another
      // type.
      return new ItemLiveTripRouteInfoBinding((RelativeLayout) rootView, chartUnit, lineChart,
          overlayText, overlayTrackEventID, binding_routeValuesView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
