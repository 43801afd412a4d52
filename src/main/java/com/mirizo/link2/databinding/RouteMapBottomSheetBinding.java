/*
 * Binds the route_map_bottom_sheet layout and exposes ten children of a ConstraintLayout root:
 * icon and grapple images, chart title and unit texts, a CustomLineChart, a noData text, two
 * RelativeLayout containers and the left and right range texts. The two inflate overloads only
 * create the view tree. bind is the shared step that finds each child by id, in declaration order,
 * and passes them all to the private constructor. The first missing id ends the lookups and throws
 * a NullPointerException carrying that id's resource name, so every field of a returned binding is
 * set.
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

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomLineChart;

public final class RouteMapBottomSheetBinding implements ViewBinding {
  /**
   * Private so that the only access is getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout altitudeCard;

  @NonNull
  public final ImageView chartIcon;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final ImageView grapple;

  /**
   * Typed as the project's CustomLineChart, so the view carrying the lineChart id must be an
   * instance of that class.
   */
  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RelativeLayout rangeBar;

  @NonNull
  public final TextView rangeLeftTextView;

  @NonNull
  public final TextView rangeRightTextView;

  private RouteMapBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout altitudeCard, @NonNull ImageView chartIcon,
      @NonNull TextView chartTitle, @NonNull TextView chartUnit, @NonNull ImageView grapple,
      @NonNull CustomLineChart lineChart, @NonNull TextView noData, @NonNull RelativeLayout rangeBar,
      @NonNull TextView rangeLeftTextView, @NonNull TextView rangeRightTextView) {
    this.rootView = rootView;
    this.altitudeCard = altitudeCard;
    this.chartIcon = chartIcon;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.grapple = grapple;
    this.lineChart = lineChart;
    this.noData = noData;
    this.rangeBar = rangeBar;
    this.rangeLeftTextView = rangeLeftTextView;
    this.rangeRightTextView = rangeRightTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteMapBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params; attaching it is left to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteMapBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the sheet's root, which bind and getRoot rely on.
    View root = inflater.inflate(R.layout.route_map_bottom_sheet, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteMapBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every break below skips the return and lands on the throw with id set to the lookup that
    // failed.
    missingId: {
      id = R.id.altitudeCard;
      RelativeLayout altitudeCard = ViewBindings.findChildViewById(rootView, id);
      if (altitudeCard == null) {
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

      // The grapple id is also bound by the reverse-track sheet; the search is limited to this
      // rootView, so each sheet gets its own view.
      id = R.id.grapple;
      ImageView grapple = ViewBindings.findChildViewById(rootView, id);
      if (grapple == null) {
        break missingId;
      }

      id = R.id.lineChart;
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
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

      // Argument order must match the constructor's parameters; the root must be a
      // ConstraintLayout or the cast throws.
      return new RouteMapBottomSheetBinding((ConstraintLayout) rootView, altitudeCard, chartIcon,
          chartTitle, chartUnit, grapple, lineChart, noData, rangeBar, rangeLeftTextView,
          rangeRightTextView);
    }
    // For example, if noData were absent, altitudeCard through lineChart would have been found, id
    // would be R.id.noData, and rangeBar and the later ids would never be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
