/*
 * Holds direct references to the views of the fragment_routing layout so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already-inflated root to bind. Both paths end in bind, which resolves each
 * required child by ID and wraps the included toolbar and bottom-sheet views in their own binding
 * objects. It then passes everything to the private constructor. The root must be a MotionLayout,
 * and a missing view stops binding with an exception that names its ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;
import com.mirizo.link2.ui.routing.RoutingSearchList;

public final class FragmentRoutingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as its concrete MotionLayout
   * type.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final CardView focusButton;

  @NonNull
  public final ImageView focusButtonImg;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final ImageView mapLayersButtonImg;

  @NonNull
  public final ConstraintLayout mapOverlay;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final RecyclerView mutliPointsRecyclerView;

  /**
   * Refers to the same MotionLayout object as rootView, because bind fills it by casting the root
   * itself rather than searching for a child.
   */
  @NonNull
  public final MotionLayout parent;

  /**
   * A nested binding for an included layout, not a View; its own fields reach the views inside the
   * bottom sheet.
   */
  @NonNull
  public final RoutingBottomSheetBinding routingBottomSheet;

  @NonNull
  public final CardView routingOptionsButton;

  @NonNull
  public final ImageView routingOptionsButtonImg;

  @NonNull
  public final RoutingSearchList searchListLayout;

  /**
   * Also a nested binding, built from the toolbar view by ToolbarBinding.bind rather than held as
   * a View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentRoutingBinding(@NonNull MotionLayout rootView, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull CardView focusButton, @NonNull ImageView focusButtonImg,
      @NonNull FrameLayout frameLayout, @NonNull CardView mapLayersButton,
      @NonNull ImageView mapLayersButtonImg, @NonNull ConstraintLayout mapOverlay,
      @NonNull CustomMapView mapView, @NonNull RecyclerView mutliPointsRecyclerView,
      @NonNull MotionLayout parent, @NonNull RoutingBottomSheetBinding routingBottomSheet,
      @NonNull CardView routingOptionsButton, @NonNull ImageView routingOptionsButtonImg,
      @NonNull RoutingSearchList searchListLayout, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.coordinatorLayout = coordinatorLayout;
    this.focusButton = focusButton;
    this.focusButtonImg = focusButtonImg;
    this.frameLayout = frameLayout;
    this.mapLayersButton = mapLayersButton;
    this.mapLayersButtonImg = mapLayersButtonImg;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.mutliPointsRecyclerView = mutliPointsRecyclerView;
    this.parent = parent;
    this.routingBottomSheet = routingBottomSheet;
    this.routingOptionsButton = routingOptionsButton;
    this.routingOptionsButtonImg = routingOptionsButtonImg;
    this.searchListLayout = searchListLayout;
    this.toolbar = toolbar;
  }

  /**
   * Meets the ViewBinding contract with a covariant return type, so callers get a MotionLayout
   * without casting.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentRoutingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that suit parent while
    // leaving attachment to the next step. With attachToParent true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_routing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one not found, so only
   * that first missing ID is reported even if several are absent.
   */
  @NonNull
  public static FragmentRoutingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error path,
    // with id still holding the ID whose lookup failed.
    missingId: {
      // id is set before each lookup so that it names the view being searched for at the moment a
      // break happens.
      id = R.id.compassButton;
      // findChildViewById searches the descendants of rootView, so the root's own ID is not what
      // is matched here.
      CardView compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.compassButtonImg;
      ImageView compassButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (compassButtonImg == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.focusButton;
      CardView focusButton = ViewBindings.findChildViewById(rootView, id);
      if (focusButton == null) {
        break missingId;
      }

      id = R.id.focusButtonImg;
      ImageView focusButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (focusButtonImg == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapLayersButtonImg;
      ImageView mapLayersButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButtonImg == null) {
        break missingId;
      }

      id = R.id.mapOverlay;
      ConstraintLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mutliPointsRecyclerView;
      RecyclerView mutliPointsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mutliPointsRecyclerView == null) {
        break missingId;
      }

      // This cast runs after the first eleven lookups, so a root of another type passes those
      // checks and then fails here with a ClassCastException rather than the missing-view error.
      MotionLayout parent = (MotionLayout) rootView;

      id = R.id.routingBottomSheet;
      // The included layout is fetched as a plain View. RoutingBottomSheetBinding.bind then
      // resolves its inner views and can throw its own missing-view exception.
      View routingBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (routingBottomSheet == null) {
        break missingId;
      }
      RoutingBottomSheetBinding binding_routingBottomSheet = RoutingBottomSheetBinding.bind(routingBottomSheet);

      id = R.id.routingOptionsButton;
      CardView routingOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (routingOptionsButton == null) {
        break missingId;
      }

      id = R.id.routingOptionsButtonImg;
      ImageView routingOptionsButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (routingOptionsButtonImg == null) {
        break missingId;
      }

      id = R.id.searchListLayout;
      RoutingSearchList searchListLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchListLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar is the last step that can fail; once it succeeds, every constructor
      // argument is non-null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is cast again for the root field, and the earlier cast has already shown it to be
      // a MotionLayout.
      return new FragmentRoutingBinding((MotionLayout) rootView, compassButton, compassButtonImg,
          coordinatorLayout, focusButton, focusButtonImg, frameLayout, mapLayersButton,
          mapLayersButtonImg, mapOverlay, mapView, mutliPointsRecyclerView, parent,
          binding_routingBottomSheet, routingOptionsButton, routingOptionsButtonImg,
          searchListLayout, binding_toolbar);
    }
    // Converts the numeric ID into its resource name for the message. For example, if the mapView
    // lookup returned null, id still holds R.id.mapView, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so code that catches only other exception types will not
    // intercept a layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
