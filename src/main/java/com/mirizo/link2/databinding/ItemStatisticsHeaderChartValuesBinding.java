/*
 * Binds the item_statistics_header_chart_values layout, whose HorizontalScrollView root holds four
 * selectable value entries: activities, altiUp, distance and rideTime. bind looks up each entry
 * among the root's children and hands it to ItemStatisticsValueSelectableBinding.bind as soon as
 * it is found. An exception from that nested bind is thrown before the remaining entries are
 * searched. The root is exposed twice, as getRoot() and as horizontalScrolLView, and both are the
 * same object.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemStatisticsHeaderChartValuesBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final ItemStatisticsValueSelectableBinding activities;

  @NonNull
  public final ItemStatisticsValueSelectableBinding altiUp;

  @NonNull
  public final ItemStatisticsValueSelectableBinding distance;

  /**
   * Same object as rootView, reached without a child lookup.
   */
  @NonNull
  public final HorizontalScrollView horizontalScrolLView;

  @NonNull
  public final ItemStatisticsValueSelectableBinding rideTime;

  private ItemStatisticsHeaderChartValuesBinding(@NonNull HorizontalScrollView rootView,
      @NonNull ItemStatisticsValueSelectableBinding activities,
      @NonNull ItemStatisticsValueSelectableBinding altiUp,
      @NonNull ItemStatisticsValueSelectableBinding distance,
      @NonNull HorizontalScrollView horizontalScrolLView,
      @NonNull ItemStatisticsValueSelectableBinding rideTime) {
    this.rootView = rootView;
    this.activities = activities;
    this.altiUp = altiUp;
    this.distance = distance;
    this.horizontalScrolLView = horizontalScrolLView;
    this.rideTime = rideTime;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsHeaderChartValuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsHeaderChartValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.item_statistics_header_chart_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsHeaderChartValuesBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Lookups run in the order activities, altiUp, distance, then rideTime. The first null breaks
    // out with id still naming it.
    missingId: {
      id = R.id.activities;
      View activities = ViewBindings.findChildViewById(rootView, id);
      if (activities == null) {
        break missingId;
      }
      ItemStatisticsValueSelectableBinding binding_activities = ItemStatisticsValueSelectableBinding.bind(activities);

      id = R.id.altiUp;
      View altiUp = ViewBindings.findChildViewById(rootView, id);
      if (altiUp == null) {
        break missingId;
      }
      ItemStatisticsValueSelectableBinding binding_altiUp = ItemStatisticsValueSelectableBinding.bind(altiUp);

      id = R.id.distance;
      View distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }
      ItemStatisticsValueSelectableBinding binding_distance = ItemStatisticsValueSelectableBinding.bind(distance);

      // The root itself is cast rather than looked up, so this field and getRoot() are one object.
      // A root of another type throws ClassCastException here, before rideTime is searched.
      HorizontalScrollView horizontalScrolLView = (HorizontalScrollView) rootView;

      id = R.id.rideTime;
      View rideTime = ViewBindings.findChildViewById(rootView, id);
      if (rideTime == null) {
        break missingId;
      }
      ItemStatisticsValueSelectableBinding binding_rideTime = ItemStatisticsValueSelectableBinding.bind(rideTime);

      return new ItemStatisticsHeaderChartValuesBinding((HorizontalScrollView) rootView,
          binding_activities, binding_altiUp, binding_distance, horizontalScrolLView,
          binding_rideTime);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
