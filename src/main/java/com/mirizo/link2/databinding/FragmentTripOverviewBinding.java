/*
 * Gives typed access to the views of the trip overview layout: app bar, collapsing layout, map and
 * its layers button, list, toolbar and the weather views. The inflate methods create the layout
 * and pass its root to bind. bind resolves eight children by ID one after another and wraps the
 * included toolbar in ToolbarBinding. It returns an instance only when all are present, and
 * otherwise throws with the resource name of the first absent ID.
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
import com.mirizo.link2.ui.custom.FloatingActionLayout;
import com.mirizo.link2.ui.tripoverview.WeatherInfoView;

public final class FragmentTripOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WeatherInfoView weatherInfos;

  /**
   * Typed as the custom FloatingActionLayout; it is a separate view from weatherInfos and has its
   * own ID.
   */
  @NonNull
  public final FloatingActionLayout weatherInfosFAL;

  /**
   * Reached only through bind, so every field is guaranteed non-null and is fixed for the
   * binding's lifetime.
   */
  private FragmentTripOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CardView mapLayersButton, @NonNull CustomMapView mapView,
      @NonNull CustomRecyclerView recyclerView, @NonNull ToolbarBinding toolbar,
      @NonNull WeatherInfoView weatherInfos, @NonNull FloatingActionLayout weatherInfosFAL) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.weatherInfos = weatherInfos;
    this.weatherInfosFAL = weatherInfosFAL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller is responsible for adding getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned and can be bound.
    // The parent, when present, only supplies layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.fragment_trip_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripOverviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches beneath rootView, and its generic result is cast to the
      // declared type. A view with this ID but of another class therefore raises
      // ClassCastException here.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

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
      // The toolbar's own lookups run here, so a gap inside it is reported before weatherInfos or
      // weatherInfosFAL are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.weatherInfos;
      WeatherInfoView weatherInfos = ViewBindings.findChildViewById(rootView, id);
      if (weatherInfos == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are absent only the earliest is
      // reported. With both toolbar and weatherInfosFAL missing, the exception names toolbar.
      id = R.id.weatherInfosFAL;
      FloatingActionLayout weatherInfosFAL = ViewBindings.findChildViewById(rootView, id);
      if (weatherInfosFAL == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; any other root type fails this cast only
      // after all lookups succeed.
      return new FragmentTripOverviewBinding((LinearLayout) rootView, appBarLayout,
          collapsingLayout, mapLayersButton, mapView, recyclerView, binding_toolbar, weatherInfos,
          weatherInfosFAL);
    }
    // id is left at the value whose lookup failed, and getResourceName resolves it against
    // rootView's resources for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
