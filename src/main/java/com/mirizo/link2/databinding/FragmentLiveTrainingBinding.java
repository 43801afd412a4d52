/*
 * Maps the fragment_live_training layout to typed fields covering the map, the compass, focus and
 * follow controls, the status and turn-guidance views, and included route, menu and toolbar
 * layouts. inflate creates the tree from the layout resource and hands it to bind. bind finds
 * every required child by ID, wraps included layouts in their own bindings, and passes everything
 * to the private constructor. getRoot exposes the LinearLayout root, and the fields never change
 * after construction.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;
import com.mirizo.link2.ui.custom.CustomRecyclerView;
import com.mirizo.link2.ui.live.training.LiveTrainingStatus;
import com.mirizo.link2.ui.live.training.LiveTurningGuidance;

/**
 * An instance exists only for a tree in which all fifteen required children were found. Code using
 * the fields can treat them as non-null.
 */
public final class FragmentLiveTrainingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CardView focusButton;

  @NonNull
  public final ConstraintLayout followButton;

  /**
   * Declared with the custom view class itself, so the layout must use that class for this ID.
   */
  @NonNull
  public final LiveTrainingStatus liveTrainingStatusLayout;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final MenuNavigationBinding mapMenu;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final CustomRecyclerView recyclerView;

  /**
   * Held as a binding of the included layout. Its inner views are reached through this field
   * rather than being searched for again.
   */
  @NonNull
  public final ItemLiveRouteInfoBinding routeInfo;

  @NonNull
  public final FrameLayout scrim;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LiveTurningGuidance turnGuidanceLayout;

  /**
   * Called from bind alone, after every lookup and cast has passed. The argument order must match
   * the order bind passes them.
   */
  private FragmentLiveTrainingBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CardView compassButton, @NonNull ImageView compassButtonImg,
      @NonNull CardView focusButton, @NonNull ConstraintLayout followButton,
      @NonNull LiveTrainingStatus liveTrainingStatusLayout, @NonNull CardView mapLayersButton,
      @NonNull MenuNavigationBinding mapMenu, @NonNull CustomMapView mapView,
      @NonNull CustomRecyclerView recyclerView, @NonNull ItemLiveRouteInfoBinding routeInfo,
      @NonNull FrameLayout scrim, @NonNull ToolbarBinding toolbar,
      @NonNull LiveTurningGuidance turnGuidanceLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.followButton = followButton;
    this.liveTrainingStatusLayout = liveTrainingStatusLayout;
    this.mapLayersButton = mapLayersButton;
    this.mapMenu = mapMenu;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.routeInfo = routeInfo;
    this.scrim = scrim;
    this.toolbar = toolbar;
    this.turnGuidanceLayout = turnGuidanceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params. Adding getRoot to
   * the screen is left to the caller.
   */
  @NonNull
  public static FragmentLiveTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. parent, when given, just supplies layout
    // params, and addView below attaches on request. attachToParent true with a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_live_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding. If a required view is missing, the root is already in
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Expects the LinearLayout root of fragment_live_training. Lookups run in the written order, so
   * when several children are missing, only the earliest in that order appears in the exception.
   */
  @NonNull
  public static FragmentLiveTrainingBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The generic lookup casts its result to the declared type. A view with this ID but a
      // different class throws ClassCastException instead of breaking out to the missing-ID
      // message.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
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

      id = R.id.followButton;
      ConstraintLayout followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.liveTrainingStatusLayout;
      // The custom view is matched by ID and then cast. A plain view with this ID in the layout
      // would fail with ClassCastException rather than a missing-view error.
      LiveTrainingStatus liveTrainingStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTrainingStatusLayout == null) {
        break missingId;
      }

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapMenu;
      // Found as a plain View first. MenuNavigationBinding.bind below runs only after the null
      // check, so a missing include is reported under mapMenu.
      View mapMenu = ViewBindings.findChildViewById(rootView, id);
      if (mapMenu == null) {
        break missingId;
      }
      MenuNavigationBinding binding_mapMenu = MenuNavigationBinding.bind(mapMenu);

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

      id = R.id.routeInfo;
      View routeInfo = ViewBindings.findChildViewById(rootView, id);
      if (routeInfo == null) {
        break missingId;
      }
      ItemLiveRouteInfoBinding binding_routeInfo = ItemLiveRouteInfoBinding.bind(routeInfo);

      id = R.id.scrim;
      FrameLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.turnGuidanceLayout;
      LiveTurningGuidance turnGuidanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnGuidanceLayout == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeeded. The cast to LinearLayout is the sole
      // check of the root's class.
      return new FragmentLiveTrainingBinding((LinearLayout) rootView, appBarLayout, collapsingLayout,
          compassButton, compassButtonImg, focusButton, followButton, liveTrainingStatusLayout,
          mapLayersButton, binding_mapMenu, mapView, recyclerView, binding_routeInfo, scrim,
          binding_toolbar, turnGuidanceLayout);
    }
    // id holds the last ID tried, which is the missing one. getResourceName turns it into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
