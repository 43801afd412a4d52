/*
 * Gives typed access to the fragment_live_training_finished layout, whose root is a
 * RelativeLayout. inflate turns the layout resource into views and passes the root to bind. bind
 * finds nine required children by ID, wraps the included toolbar in its own binding, and builds
 * the instance through the private constructor. getRoot then returns the RelativeLayout, and all
 * fields stay fixed to that tree.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.mirizo.link2.ui.custom.NavigationBar;

/**
 * Unlike the other live bindings, the root here is a RelativeLayout. getRoot returns that type,
 * and bind casts to it.
 */
public final class FragmentLiveTrainingFinishedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final NavigationBar detailsButtonBar;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  /**
   * A bare View with no more specific type, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View navigationBarShadow;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so a binding can only come from bind, which checks every argument for null first.
   */
  private FragmentLiveTrainingFinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bottom,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull NavigationBar detailsButtonBar,
      @NonNull CardView mapLayersButton, @NonNull CustomMapView mapView,
      @NonNull View navigationBarShadow, @NonNull CustomRecyclerView recyclerView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottom = bottom;
    this.collapsingLayout = collapsingLayout;
    this.detailsButtonBar = detailsButtonBar;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.navigationBarShadow = navigationBarShadow;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so parent-dependent layout attributes on the root are not applied and
   * the caller must attach the root.
   */
  @NonNull
  public static FragmentLiveTrainingFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTrainingFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. parent only shapes layout params, and addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_training_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root added by addView above stays in parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout whose tree contains all nine IDs. The first one not found,
   * in the written order, is named in the exception.
   */
  @NonNull
  public static FragmentLiveTrainingFinishedBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.detailsButtonBar;
      NavigationBar detailsButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (detailsButtonBar == null) {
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

      id = R.id.navigation_bar_shadow;
      // The resource ID navigation_bar_shadow maps to the field navigationBarShadow. The lookup
      // uses the ID, so renaming the field does not change which view is found.
      View navigationBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarShadow == null) {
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

      // Reached only once every lookup has returned a view. The RelativeLayout cast is the single
      // type check on the root.
      return new FragmentLiveTrainingFinishedBinding((RelativeLayout) rootView, appBarLayout, bottom,
          collapsingLayout, detailsButtonBar, mapLayersButton, mapView, navigationBarShadow,
          recyclerView, binding_toolbar);
    }
    // id was last set to the ID whose lookup failed. For example, a missing bottom view gives a
    // message ending in id/bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
