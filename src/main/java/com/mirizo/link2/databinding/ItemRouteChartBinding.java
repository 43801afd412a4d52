/*
 * Binds an inflated item_route_chart RelativeLayout: an ImageView, two TextViews and a
 * CustomLineChart. inflate produces the root and passes it to bind. bind finds chartIcon,
 * chartTitle, chartUnit and lineChart in that order and returns a holder of all four, or throws a
 * NullPointerException naming the first one absent. The chart is stored with its own type,
 * CustomLineChart, so callers reach it without casting.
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

/**
 * A view binding class for the 'item_route_chart' layout file.
 */
public final class ItemRouteChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chartIcon;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final CustomLineChart lineChart;

  private ItemRouteChartBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chartIcon, @NonNull TextView chartTitle, @NonNull TextView chartUnit, @NonNull CustomLineChart lineChart) {
    this.rootView = rootView;
    this.chartIcon = chartIcon;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.lineChart = lineChart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root as the layout's own root for bind.
    View root = inflater.inflate(R.layout.item_route_chart, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteChartBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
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

      id = R.id.lineChart;
      // The found view is cast to CustomLineChart on assignment, so a view with this ID but an
      // unrelated type throws ClassCastException here instead of reaching the break.
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new ItemRouteChartBinding((RelativeLayout) rootView, chartIcon, chartTitle, chartUnit, lineChart);
    }
    // Example: a layout missing only lineChart passes the three earlier checks, and the message
    // ends in id/lineChart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
