/*
 * Wraps the views of the item_statistics_header_chart layout, which has a RelativeLayout root
 * holding a CustomBarChart, a FrameLayout and a nested chart-values block. Callers either inflate
 * the layout here or pass an already inflated root to bind. bind resolves each child by id and
 * binds the nested block through ItemStatisticsHeaderChartValuesBinding. It fails at once with a
 * NullPointerException naming the first id it cannot find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.utils.CustomBarChart;

public final class ItemStatisticsHeaderChartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBarChart barChart;

  /**
   * Holds the nested binding rather than a View; its getRoot() is the view found under
   * R.id.chart_values.
   */
  @NonNull
  public final ItemStatisticsHeaderChartValuesBinding chartValues;

  @NonNull
  public final FrameLayout container;

  private ItemStatisticsHeaderChartBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBarChart barChart, @NonNull ItemStatisticsHeaderChartValuesBinding chartValues,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartValues = chartValues;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsHeaderChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsHeaderChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // left to the next step. attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.item_statistics_header_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsHeaderChartBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Any break leaves this block with id set to the lookup that failed. Example: if chart_values
    // is absent, the break comes after barChart succeeded, container is never searched, and the
    // message names chart_values.
    missingId: {
      id = R.id.barChart;
      CustomBarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.chart_values;
      View chartValues = ViewBindings.findChildViewById(rootView, id);
      if (chartValues == null) {
        break missingId;
      }
      ItemStatisticsHeaderChartValuesBinding binding_chartValues = ItemStatisticsHeaderChartValuesBinding.bind(chartValues);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ItemStatisticsHeaderChartBinding((RelativeLayout) rootView, barChart,
          binding_chartValues, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
