/*
 * Binds the fragment_route_overview layout. inflate builds the tree and forwards the root to bind.
 * bind resolves seven child views by id, wraps the toolbar in a nested binding, and passes
 * everything to a private constructor that fixes the references in final fields. The only ways to
 * get an instance are inflate and bind, and either one throws instead of returning a partial
 * binding when any required view is absent.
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
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;
import com.mirizo.link2.ui.custom.CustomRecyclerView;
import com.mirizo.link2.ui.custom.NavigationBar;

public final class FragmentRouteOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  /**
   * Typed only as View and found under the snake_case id navigation_bar_shadow, while the field
   * itself is camel-cased.
   */
  @NonNull
  public final View navigationBarShadow;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final NavigationBar selectBar;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentRouteOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView mapLayersButton,
      @NonNull CustomMapView mapView, @NonNull View navigationBarShadow,
      @NonNull CustomRecyclerView recyclerView, @NonNull NavigationBar selectBar,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.navigationBarShadow = navigationBarShadow;
    this.recyclerView = recyclerView;
    this.selectBar = selectBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form that inflates detached; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value as the layout root; with attachToRoot true the
    // inflater would return parent instead.
    View root = inflater.inflate(R.layout.fragment_route_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteOverviewBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      // The id differs in spelling from the field name, so searching the layout for
      // navigationBarShadow will not find this view.
      id = R.id.navigation_bar_shadow;
      View navigationBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarShadow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectBar;
      NavigationBar selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound last, after every other view here has been found.
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentRouteOverviewBinding((LinearLayout) rootView, appBarLayout,
          mapLayersButton, mapView, navigationBarShadow, recyclerView, selectBar, bindingToolbar);
    }
    // If both mapView and selectBar are absent, the lookup stops at mapView, so only a name like
    // package:id/mapView appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
