/*
 * Gives typed access to the trip filter layout, with its three range sliders, two
 * selectable-option sections, reset button and toolbar. The inflate methods create the layout and
 * pass its root to bind. bind finds each child by ID in a fixed order, wraps the three included
 * sections in their own bindings, and throws naming the first missing ID. It builds an instance
 * only when every view is present.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.utils.RangeSlider;

public final class FragmentTripsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RangeSlider altitudeUpRangeSlider;

  /**
   * deviceFilter and sportFilter share the ItemSelectableOptionBinding type but are separate
   * instances, each bound to its own included view and covering only that subtree.
   */
  @NonNull
  public final ItemSelectableOptionBinding deviceFilter;

  @NonNull
  public final RangeSlider distanceRangeSlider;

  @NonNull
  public final RangeSlider durationRangeSlider;

  @NonNull
  public final Button resetFilter;

  @NonNull
  public final ItemSelectableOptionBinding sportFilter;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only bind constructs this, after every lookup has succeeded.
   */
  private FragmentTripsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RangeSlider altitudeUpRangeSlider, @NonNull ItemSelectableOptionBinding deviceFilter,
      @NonNull RangeSlider distanceRangeSlider, @NonNull RangeSlider durationRangeSlider,
      @NonNull Button resetFilter, @NonNull ItemSelectableOptionBinding sportFilter,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.altitudeUpRangeSlider = altitudeUpRangeSlider;
    this.deviceFilter = deviceFilter;
    this.distanceRangeSlider = distanceRangeSlider;
    this.durationRangeSlider = durationRangeSlider;
    this.resetFilter = resetFilter;
    this.sportFilter = sportFilter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root instead of the parent, which bind
    // needs. attachToParent true then adds it manually and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trips_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripsFilterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.altitudeUpRangeSlider;
      // The lookup's result is cast to RangeSlider on assignment, so a differently typed view with
      // this ID fails with ClassCastException.
      RangeSlider altitudeUpRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (altitudeUpRangeSlider == null) {
        break missingId;
      }

      id = R.id.deviceFilter;
      View deviceFilter = ViewBindings.findChildViewById(rootView, id);
      if (deviceFilter == null) {
        break missingId;
      }
      // Runs the nested lookups for the device section now; a view missing there throws before
      // distanceRangeSlider is checked.
      ItemSelectableOptionBinding binding_deviceFilter = ItemSelectableOptionBinding.bind(deviceFilter);

      id = R.id.distanceRangeSlider;
      RangeSlider distanceRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (distanceRangeSlider == null) {
        break missingId;
      }

      id = R.id.durationRangeSlider;
      RangeSlider durationRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (durationRangeSlider == null) {
        break missingId;
      }

      id = R.id.resetFilter;
      Button resetFilter = ViewBindings.findChildViewById(rootView, id);
      if (resetFilter == null) {
        break missingId;
      }

      id = R.id.sportFilter;
      View sportFilter = ViewBindings.findChildViewById(rootView, id);
      if (sportFilter == null) {
        break missingId;
      }
      // Binds the sport section the same way; its failure would stop the sequence before the
      // toolbar lookup.
      ItemSelectableOptionBinding binding_sportFilter = ItemSelectableOptionBinding.bind(sportFilter);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a LinearLayout; this cast is reached only once all seven children are
      // resolved.
      return new FragmentTripsFilterBinding((LinearLayout) rootView, altitudeUpRangeSlider,
          binding_deviceFilter, distanceRangeSlider, durationRangeSlider, resetFilter,
          binding_sportFilter, binding_toolbar);
    }
    // getResourceName converts the ID of the failed lookup into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
