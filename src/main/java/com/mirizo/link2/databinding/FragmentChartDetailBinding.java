/*
 * Binds the fragment_chart_detail layout, a ConstraintLayout around a two-line chart with a
 * mirrored set of left and right controls. Each side has an arrow, an icon, a unit label and a
 * value-mode spinner, and a Barrier ties the header together. Both inflate overloads end in bind,
 * which looks up every view in field order. It returns a fully populated binding, or throws a
 * NullPointerException naming the first missing view, so callers never see a partly filled
 * instance.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomTwoLineChart;
import com.mirizo.link2.ui.custom.DynamicWidthSpinner;

public final class FragmentChartDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView chartUnitLeft;

  @NonNull
  public final TextView chartUnitRight;

  /**
   * A Barrier is a ConstraintLayout helper, not a visible widget, but it has an id and is looked
   * up and required like the other views.
   */
  @NonNull
  public final Barrier groupHeader;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  /**
   * The chart and both spinners are custom view classes; each lookup returns it as that class, so
   * a view with that id but of another type makes the lookup throw ClassCastException.
   */
  @NonNull
  public final CustomTwoLineChart lineChart;

  /**
   * Left and right fields come in matching pairs, so a change to one side's view usually needs the
   * same change to the other side's.
   */
  @NonNull
  public final DynamicWidthSpinner valueModeSpinnerLeft;

  @NonNull
  public final DynamicWidthSpinner valueModeSpinnerRight;

  private FragmentChartDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight, @NonNull TextView chartUnitLeft,
      @NonNull TextView chartUnitRight, @NonNull Barrier groupHeader, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull CustomTwoLineChart lineChart,
      @NonNull DynamicWidthSpinner valueModeSpinnerLeft,
      @NonNull DynamicWidthSpinner valueModeSpinnerRight) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.chartUnitLeft = chartUnitLeft;
    this.chartUnitRight = chartUnitRight;
    this.groupHeader = groupHeader;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.lineChart = lineChart;
    this.valueModeSpinnerLeft = valueModeSpinnerLeft;
    this.valueModeSpinnerRight = valueModeSpinnerRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the root it returns is always the ConstraintLayout
    // that bind will cast.
    View root = inflater.inflate(R.layout.fragment_chart_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block serves as an early exit: the first null lookup breaks out with id naming
    // that view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.arrowLeft;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrowRight;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.chartUnitLeft;
      TextView chartUnitLeft = ViewBindings.findChildViewById(rootView, id);
      if (chartUnitLeft == null) {
        break missingId;
      }

      id = R.id.chartUnitRight;
      TextView chartUnitRight = ViewBindings.findChildViewById(rootView, id);
      if (chartUnitRight == null) {
        break missingId;
      }

      id = R.id.groupHeader;
      // The Barrier must be present even though it draws nothing; leaving it out of the layout
      // makes bind throw like any other missing view.
      Barrier groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }

      id = R.id.iconLeft;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.iconRight;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // lineChart is looked up after both arrows, both units, the Barrier and both icons, so if
      // several views are absent, an earlier one is reported before the chart.
      CustomTwoLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.valueModeSpinnerLeft;
      DynamicWidthSpinner valueModeSpinnerLeft = ViewBindings.findChildViewById(rootView, id);
      if (valueModeSpinnerLeft == null) {
        break missingId;
      }

      id = R.id.valueModeSpinnerRight;
      DynamicWidthSpinner valueModeSpinnerRight = ViewBindings.findChildViewById(rootView, id);
      if (valueModeSpinnerRight == null) {
        break missingId;
      }

      // Every argument here has been null-checked. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentChartDetailBinding((ConstraintLayout) rootView, arrowLeft, arrowRight,
          chartUnitLeft, chartUnitRight, groupHeader, iconLeft, iconRight, lineChart,
          valueModeSpinnerLeft, valueModeSpinnerRight);
    }
    // Only a break reaches this point; the resource name, in package:id/name form, tells which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
