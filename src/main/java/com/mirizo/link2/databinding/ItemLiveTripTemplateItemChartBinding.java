/*
 * Binds the item_live_trip_template_item_chart layout, a chart item with a title, a unit label, a
 * CustomLineChart, and a warning icon and text. inflate builds the views using the optional
 * parent's layout params and hands the root to bind, which resolves the five children in field
 * order. A binding is returned only when all five are found; the first absent one ends bind with
 * an exception naming its id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomLineChart;

public final class ItemLiveTripTemplateItemChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final CustomLineChart lineChart;

  /**
   * Present in every returned binding; bind has no optional form, so a layout lacking the warning
   * views cannot be bound.
   */
  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningText;

  private ItemLiveTripTemplateItemChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chartTitle, @NonNull TextView chartUnit,
      @NonNull CustomLineChart lineChart, @NonNull ImageView warningIcon,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.lineChart = lineChart;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripTemplateItemChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripTemplateItemChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so that only the addView below attaches the root, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_trip_template_item_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripTemplateItemChartBinding bind(@NonNull View rootView) {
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
      // Typed as CustomLineChart by the assignment; a view of another class under this id throws
      // ClassCastException instead of breaking to the missing-id path.
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warningText;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new ItemLiveTripTemplateItemChartBinding((ConstraintLayout) rootView, chartTitle,
          chartUnit, lineChart, warningIcon, warningText);
    }
    // With warningText missing, for example, the message becomes the fixed prefix followed by that
    // entry's package:id/warningText name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
