/*
 * Binds the item_trip_overview_barchart_with_legend layout: a chart title, unit and icon, a
 * BarChart from the MPAndroidChart library, and an included legend layout. bind resolves each
 * child in order. For the legend, it hands the found view to
 * ItemTripOverviewChartLegendBinding.bind, so that nested binding is built from the same view
 * tree. The outer binding is returned only if all five children are present, along with the
 * legend's own RecyclerView.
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

import com.github.mikephil.charting.charts.BarChart;
import com.mirizo.link2.R;

public final class ItemTripOverviewBarchartWithLegendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final ImageView chartIcon;

  /**
   * Nested binding for the included legend layout; its getRoot() is the view found under
   * R.id.chartLegend.
   */
  @NonNull
  public final ItemTripOverviewChartLegendBinding chartLegend;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  private ItemTripOverviewBarchartWithLegendBinding(@NonNull RelativeLayout rootView,
      @NonNull BarChart barChart, @NonNull ImageView chartIcon,
      @NonNull ItemTripOverviewChartLegendBinding chartLegend, @NonNull TextView chartTitle,
      @NonNull TextView chartUnit) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartIcon = chartIcon;
    this.chartLegend = chartLegend;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewBarchartWithLegendBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewBarchartWithLegendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_overview_barchart_with_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewBarchartWithLegendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.chartIcon;
      ImageView chartIcon = ViewBindings.findChildViewById(rootView, id);
      if (chartIcon == null) {
        break missingId;
      }

      id = R.id.chartLegend;
      // Looked up as plain View because this id marks an included layout whose root is passed on
      // to the legend binding.
      View chartLegend = ViewBindings.findChildViewById(rootView, id);
      if (chartLegend == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. A legend missing its recyclerView therefore
      // throws from inside this call, naming the legend's missing id, even if chartTitle or
      // chartUnit are also absent.
      ItemTripOverviewChartLegendBinding binding_chartLegend = ItemTripOverviewChartLegendBinding.bind(chartLegend);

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

      // The root must be a RelativeLayout, or this cast throws a ClassCastException after all
      // lookups have succeeded.
      return new ItemTripOverviewBarchartWithLegendBinding((RelativeLayout) rootView, barChart,
          chartIcon, binding_chartLegend, chartTitle, chartUnit);
    }
    // Builds the message from the id left in id by the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
