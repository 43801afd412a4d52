/*
 * Binds the item_trip_chart layout: a RelativeLayout root with two images, a title and a unit
 * text, a CustomLineChart, and an included values view bound through
 * ItemTripOverviewChartValuesBinding. Callers get a ready binding from inflate or bind, then reach
 * the chart and its labels through the fields. All six children are required, and bind stops at
 * the first one it cannot find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomLineChart;

public final class ItemTripChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chartDetail;

  @NonNull
  public final ImageView chartIcon;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  /**
   * Holds the nested binding, not the raw view, so its children are reached as chartValuesView's
   * own fields.
   */
  @NonNull
  public final ItemTripOverviewChartValuesBinding chartValuesView;

  /**
   * Typed as CustomLineChart, so the view under the lineChart id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomLineChart lineChart;

  private ItemTripChartBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chartDetail,
      @NonNull ImageView chartIcon, @NonNull TextView chartTitle, @NonNull TextView chartUnit,
      @NonNull ItemTripOverviewChartValuesBinding chartValuesView,
      @NonNull CustomLineChart lineChart) {
    this.rootView = rootView;
    this.chartDetail = chartDetail;
    this.chartIcon = chartIcon;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.chartValuesView = chartValuesView;
    this.lineChart = lineChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripChartBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run chartDetail, chartIcon, chartTitle, chartUnit, chartValuesView, lineChart, and
      // the first missing id is the one reported.
      id = R.id.chartDetail;
      ImageView chartDetail = ViewBindings.findChildViewById(rootView, id);
      if (chartDetail == null) {
        break missingId;
      }

      id = R.id.chartIcon;
      ImageView chartIcon = ViewBindings.findChildViewById(rootView, id);
      if (chartIcon == null) {
        break missingId;
      }

      id = R.id.chartTitle;
      TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle == null) {
        break missingId;
      }

      id = R.id.chartUnit;
      TextView chartUnit = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit == null) {
        break missingId;
      }

      id = R.id.chartValuesView;
      View chartValuesView = ViewBindings.findChildViewById(rootView, id);
      if (chartValuesView == null) {
        break missingId;
      }
      // The nested bind runs before lineChart is looked up, so a failure inside it surfaces first
      // even when lineChart is also absent.
      ItemTripOverviewChartValuesBinding binding_chartValuesView = ItemTripOverviewChartValuesBinding.bind(chartValuesView);

      id = R.id.lineChart;
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast, and getRoot() later returns it with that
      // type.
      return new ItemTripChartBinding((RelativeLayout) rootView, chartDetail, chartIcon, chartTitle,
          chartUnit, binding_chartValuesView, lineChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
