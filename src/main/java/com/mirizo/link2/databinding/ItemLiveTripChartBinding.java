/*
 * Gives typed access to the item_live_trip_chart layout. inflate builds the tree using the
 * optional parent's layout params, and bind finds the chart title, the unit text and the
 * CustomLineChart below the root. The lookups run in a fixed order, and the first missing view
 * stops bind with an exception that names its id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomLineChart;

public final class ItemLiveTripChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final CustomLineChart lineChart;

  private ItemLiveTripChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chartTitle, @NonNull TextView chartUnit,
      @NonNull CustomLineChart lineChart) {
    this.rootView = rootView;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.lineChart = lineChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from adding the root itself; the manual addView below
    // then attaches it once, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_trip_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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
      // The lookup is typed by the assignment target, so a view with this id but of another class
      // fails with ClassCastException rather than returning null.
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      return new ItemLiveTripChartBinding((ConstraintLayout) rootView, chartTitle, chartUnit,
          lineChart);
    }
    // getResourceName turns the int id back into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
