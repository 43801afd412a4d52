/*
 * Holds typed references to the fourteen named views of the heatmap_bottom_sheet layout, whose
 * root is a ConstraintLayout. The static inflate methods build the view tree from
 * R.layout.heatmap_bottom_sheet and pass its root to bind. bind looks up every required child by
 * id and creates the immutable holder through the private constructor; it can also be called
 * directly on a view that is already inflated. Callers then reach the views through the public
 * final fields and the root through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.AssistLevelBar;
import com.mirizo.link2.ui.custom.CustomLineChart;
import com.mirizo.link2.ui.custom.DynamicWidthSpinner;
import com.mirizo.link2.ui.tripoverview.tripheatmap.HeightWrappingViewPager;

public final class HeatmapBottomSheetBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached only through getRoot, which returns it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor from a lookup that bind has already checked
   * for null, so none is null once an instance exists.
   */
  @NonNull
  public final ImageView arrowSpinner;

  @NonNull
  public final AssistLevelBar assistLevelBar;

  @NonNull
  public final RelativeLayout assistLevelContainer;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final ImageView grapple;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final RelativeLayout lineChartContainer;

  @NonNull
  public final RelativeLayout rangeBar;

  @NonNull
  public final TextView rangeLeftTextView;

  @NonNull
  public final TextView rangeRightTextView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final DynamicWidthSpinner valueModeSpinner;

  @NonNull
  public final HeightWrappingViewPager viewPager;

  /**
   * Only bind calls this constructor, after all fourteen lookups succeed; the argument order must
   * match the order in which bind passes the views.
   */
  private HeatmapBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowSpinner, @NonNull AssistLevelBar assistLevelBar,
      @NonNull RelativeLayout assistLevelContainer, @NonNull TextView chartUnit,
      @NonNull ImageView grapple, @NonNull ImageView icon, @NonNull CustomLineChart lineChart,
      @NonNull RelativeLayout lineChartContainer, @NonNull RelativeLayout rangeBar,
      @NonNull TextView rangeLeftTextView, @NonNull TextView rangeRightTextView,
      @NonNull TabLayout tabLayout, @NonNull DynamicWidthSpinner valueModeSpinner,
      @NonNull HeightWrappingViewPager viewPager) {
    this.rootView = rootView;
    this.arrowSpinner = arrowSpinner;
    this.assistLevelBar = assistLevelBar;
    this.assistLevelContainer = assistLevelContainer;
    this.chartUnit = chartUnit;
    this.grapple = grapple;
    this.icon = icon;
    this.lineChart = lineChart;
    this.lineChartContainer = lineChartContainer;
    this.rangeBar = rangeBar;
    this.rangeLeftTextView = rangeLeftTextView;
    this.rangeRightTextView = rangeRightTextView;
    this.tabLayout = tabLayout;
    this.valueModeSpinner = valueModeSpinner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout's root is inflated without a container to size it against.
   */
  @NonNull
  public static HeatmapBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the
   * parent.addView call throws NullPointerException.
   */
  @NonNull
  public static HeatmapBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than parent, which
    // bind needs for its root cast; parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.heatmap_bottom_sheet, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout root whatever
      // attachToParent is.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the expected ids and whose root is a
   * ConstraintLayout. A missing id throws NullPointerException naming the first id not found, and
   * a different root type fails the cast in the return.
   */
  @NonNull
  public static HeatmapBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one shared error path. id is assigned before
    // each lookup so that after a break it still holds the id that was not found: if arrowSpinner
    // and assistLevelBar resolve but assistLevelContainer does not, id equals
    // R.id.assistLevelContainer when the block is left.
    missingId: {
      id = R.id.arrowSpinner;
      // findChildViewById searches the root's descendants and returns null when no view with this
      // id exists there.
      ImageView arrowSpinner = ViewBindings.findChildViewById(rootView, id);
      if (arrowSpinner == null) {
        break missingId;
      }

      id = R.id.assistLevelBar;
      AssistLevelBar assistLevelBar = ViewBindings.findChildViewById(rootView, id);
      if (assistLevelBar == null) {
        break missingId;
      }

      id = R.id.assistLevelContainer;
      RelativeLayout assistLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (assistLevelContainer == null) {
        break missingId;
      }

      id = R.id.chartUnit;
      TextView chartUnit = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit == null) {
        break missingId;
      }

      id = R.id.grapple;
      ImageView grapple = ViewBindings.findChildViewById(rootView, id);
      if (grapple == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lineChart;
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.lineChartContainer;
      RelativeLayout lineChartContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineChartContainer == null) {
        break missingId;
      }

      id = R.id.rangeBar;
      RelativeLayout rangeBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeBar == null) {
        break missingId;
      }

      id = R.id.rangeLeftTextView;
      TextView rangeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeLeftTextView == null) {
        break missingId;
      }

      id = R.id.rangeRightTextView;
      TextView rangeRightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rangeRightTextView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.valueModeSpinner;
      DynamicWidthSpinner valueModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valueModeSpinner == null) {
        break missingId;
      }

      id = R.id.viewPager;
      HeightWrappingViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, matching the type of the
      // rootView field.
      return new HeatmapBottomSheetBinding((ConstraintLayout) rootView, arrowSpinner,
          assistLevelBar, assistLevelContainer, chartUnit, grapple, icon, lineChart,
          lineChartContainer, rangeBar, rangeLeftTextView, rangeRightTextView, tabLayout,
          valueModeSpinner, viewPager);
    }
    // Turns the numeric id into its resource name so the exception message shows the declared id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
