/*
 * Gives typed access to the views of the trip lap details layout. A caller either inflates the
 * layout through one of the inflate methods, which both end in bind, or hands an existing root
 * straight to bind. bind looks up each required child by ID in a fixed order and wraps the two
 * included sections, lapControl and toolbar, in their own bindings. It builds an instance only
 * once every view is found; otherwise it throws, naming the first ID it could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;
import com.mirizo.link2.ui.custom.CustomRecyclerView;

public final class FragmentTripLapDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Holds the binding of an included section rather than a raw view, so its own fields reach into
   * that section's children.
   */
  @NonNull
  public final ItemLapDetailControlBinding lapControl;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentTripLapDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull ItemLapDetailControlBinding lapControl, @NonNull CardView mapLayersButton,
      @NonNull CustomMapView mapView, @NonNull CustomRecyclerView recyclerView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.lapControl = lapControl;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripLapDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripLapDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout's own root rather than the
    // parent, which bind needs. A given parent only supplies layout params, and attaching happens
    // just below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trip_lap_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripLapDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The result type is inferred from the variable, so a view with this ID but another class
      // fails with ClassCastException instead of the missing-view exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.lapControl;
      View lapControl = ViewBindings.findChildViewById(rootView, id);
      if (lapControl == null) {
        break missingId;
      }
      // Runs the nested binding's own lookups at once, so a view missing inside the included
      // section throws from there before the remaining IDs here are checked.
      ItemLapDetailControlBinding binding_lapControl = ItemLapDetailControlBinding.bind(lapControl);

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout's root to be a LinearLayout, and this is checked only after
      // every child was found.
      return new FragmentTripLapDetailsBinding((LinearLayout) rootView, appBarLayout,
          collapsingLayout, binding_lapControl, mapLayersButton, mapView, recyclerView,
          binding_toolbar);
    }
    // id still holds the failed lookup's ID, and getResourceName turns it into a
    // package:type/entry name. A missing mapView is therefore reported by name rather than as a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
