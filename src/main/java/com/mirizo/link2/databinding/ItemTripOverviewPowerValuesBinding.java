/*
 * Binds the item_trip_overview_power_values layout, which has a RelativeLayout root. The root
 * holds chart header views (two images plus title and unit text), a divider, a CustomLineChart and
 * four included layouts. The includes are one ItemTripOverviewChartValuesBinding and three
 * ItemTripOverviewRightDetailBinding rows named powerIF, powerNP and powerTSS. inflate creates the
 * tree and hands its root to bind, which resolves the ten ids in field order and binds each
 * include right after it is found. The first id that resolves to nothing ends the search with a
 * NullPointerException naming that resource, so no partly filled instance is ever built.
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

public final class ItemTripOverviewPowerValuesBinding implements ViewBinding {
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

  @NonNull
  public final ItemTripOverviewChartValuesBinding chartValuesView;

  /**
   * Typed as a plain View, so callers get only the base View methods on it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomLineChart lineChart;

  /**
   * powerIF, powerNP and powerTSS share one row binding type, and each exposes its own row's label
   * and value text views.
   */
  @NonNull
  public final ItemTripOverviewRightDetailBinding powerIF;

  @NonNull
  public final ItemTripOverviewRightDetailBinding powerNP;

  @NonNull
  public final ItemTripOverviewRightDetailBinding powerTSS;

  /**
   * Parameters follow the field order, and bind passes them by position. Swapping two arguments of
   * the same type, such as two of the detail rows, would still compile.
   */
  private ItemTripOverviewPowerValuesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chartDetail, @NonNull ImageView chartIcon, @NonNull TextView chartTitle,
      @NonNull TextView chartUnit, @NonNull ItemTripOverviewChartValuesBinding chartValuesView,
      @NonNull View divider, @NonNull CustomLineChart lineChart,
      @NonNull ItemTripOverviewRightDetailBinding powerIF,
      @NonNull ItemTripOverviewRightDetailBinding powerNP,
      @NonNull ItemTripOverviewRightDetailBinding powerTSS) {
    this.rootView = rootView;
    this.chartDetail = chartDetail;
    this.chartIcon = chartIcon;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.chartValuesView = chartValuesView;
    this.divider = divider;
    this.lineChart = lineChart;
    this.powerIF = powerIF;
    this.powerNP = powerNP;
    this.powerTSS = powerTSS;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewPowerValuesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewPowerValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root, while a non-null parent still decides its
    // layout params. The manual addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_trip_overview_power_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewPowerValuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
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
      // The include is bound at once, so later ids such as divider and lineChart are looked up
      // only after this nested binding exists.
      ItemTripOverviewChartValuesBinding binding_chartValuesView = ItemTripOverviewChartValuesBinding.bind(chartValuesView);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // findChildViewById returns a generic type that is cast on assignment. A view under this id
      // that is not a CustomLineChart therefore fails here with a ClassCastException rather than
      // the missing-id error.
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.powerIF;
      View powerIF = ViewBindings.findChildViewById(rootView, id);
      if (powerIF == null) {
        break missingId;
      }
      // The three power rows are each found and then bound in turn: powerIF first, then powerNP,
      // then powerTSS.
      ItemTripOverviewRightDetailBinding binding_powerIF = ItemTripOverviewRightDetailBinding.bind(powerIF);

      id = R.id.powerNP;
      View powerNP = ViewBindings.findChildViewById(rootView, id);
      if (powerNP == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_powerNP = ItemTripOverviewRightDetailBinding.bind(powerNP);

      id = R.id.powerTSS;
      View powerTSS = ViewBindings.findChildViewById(rootView, id);
      if (powerTSS == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_powerTSS = ItemTripOverviewRightDetailBinding.bind(powerTSS);

      // The casted root must be a RelativeLayout, matching the type getRoot returns. The divider
      // passes through as the bare View it was found as.
      return new ItemTripOverviewPowerValuesBinding((RelativeLayout) rootView, chartDetail,
          chartIcon, chartTitle, chartUnit, binding_chartValuesView, divider, lineChart,
          binding_powerIF, binding_powerNP, binding_powerTSS);
    }
    // Reached only via break. For example, if all four header views are present but
    // chartValuesView is absent, R.id.chartValuesView is what gets named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
