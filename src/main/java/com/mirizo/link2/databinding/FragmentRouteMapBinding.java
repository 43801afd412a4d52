/*
 * Binds the fragment_route_map layout to typed fields. inflate creates the view tree and passes
 * its root to bind, which looks up seven child views by id in a fixed order and wraps the bottom
 * sheet in its own nested binding. Every field is final and set once in the private constructor,
 * so a binding instance points at the same views for its whole lifetime. If any required view is
 * absent, bind throws instead of returning a partial binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;

public final class FragmentRouteMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CardView focusButton;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  /**
   * A binding for the included bottom-sheet layout; its views are reached through this object
   * rather than directly from this class.
   */
  @NonNull
  public final RouteMapBottomSheetBinding routeMapBottomSheet;

  private FragmentRouteMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull CardView focusButton,
      @NonNull CardView mapLayersButton, @NonNull CustomMapView mapView,
      @NonNull RouteMapBottomSheetBinding routeMapBottomSheet) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.routeMapBottomSheet = routeMapBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while still returning the layout root itself.
    View root = inflater.inflate(R.layout.fragment_route_map, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteMapBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.closeButton;
      // Each step assigns id before searching, so when a search yields null, the error reports the
      // id of that very view.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.compassButton;
      CardView compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.compassButtonImg;
      ImageView compassButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (compassButtonImg == null) {
        break missingId;
      }

      id = R.id.focusButton;
      CardView focusButton = ViewBindings.findChildViewById(rootView, id);
      if (focusButton == null) {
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

      id = R.id.routeMapBottomSheet;
      View routeMapBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (routeMapBottomSheet == null) {
        break missingId;
      }
      // Bound last, after every plain view here was found, so the nested bind is reached only when
      // all the other ids are present.
      RouteMapBottomSheetBinding bindingRouteMapBottomSheet = RouteMapBottomSheetBinding.bind(routeMapBottomSheet);

      // Requires the inflated root to be a ConstraintLayout.
      return new FragmentRouteMapBinding((ConstraintLayout) rootView, closeButton, compassButton,
          compassButtonImg, focusButton, mapLayersButton, mapView, bindingRouteMapBottomSheet);
    }
    // Resolves the numeric id to its resource name, for example package:id/routeMapBottomSheet, so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
