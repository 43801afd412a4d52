/*
 * Binds the fragment_live_training_map layout, rooted in a ConstraintLayout, to typed fields.
 * inflate creates the views from the layout resource and calls bind on the root. bind finds eleven
 * required children by ID: two included layouts are wrapped in their own bindings, and the custom
 * map and turn-guidance views are cast to their classes. Everything then goes to the private
 * constructor. getRoot returns the root, and the fields stay tied to that tree.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;
import com.mirizo.link2.ui.live.training.LiveTurningGuidance;

/**
 * This binding has no app bar or toolbar fields. Its controls are the close, compass, focus,
 * follow and map-layer views over the map.
 */
public final class FragmentLiveTrainingMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final DividerBinding dividerTurningGuidance;

  @NonNull
  public final CardView focusButton;

  /**
   * A ConstraintLayout like the root, but a separate view found by its own ID. It is not the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout followButton;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CustomMapView mapView;

  /**
   * Binding of an included layout. Its children are reached through this object rather than by
   * separate lookups here.
   */
  @NonNull
  public final ItemLiveRouteInfoBinding routeInfo;

  @NonNull
  public final RelativeLayout routingInfos;

  @NonNull
  public final LiveTurningGuidance turnGuidanceLayout;

  /**
   * Private. bind is the only caller, and it passes views that all passed their null checks.
   */
  private FragmentLiveTrainingMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull DividerBinding dividerTurningGuidance,
      @NonNull CardView focusButton, @NonNull ConstraintLayout followButton,
      @NonNull CardView mapLayersButton, @NonNull CustomMapView mapView,
      @NonNull ItemLiveRouteInfoBinding routeInfo, @NonNull RelativeLayout routingInfos,
      @NonNull LiveTurningGuidance turnGuidanceLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.dividerTurningGuidance = dividerTurningGuidance;
    this.focusButton = focusButton;
    this.followButton = followButton;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
    this.routeInfo = routeInfo;
    this.routingInfos = routingInfos;
    this.turnGuidanceLayout = turnGuidanceLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent. Root layout attributes that need a parent are not
   * applied, and the caller adds getRoot where it belongs.
   */
  @NonNull
  public static FragmentLiveTrainingMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTrainingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. parent only provides layout params, and the explicit addView below
    // performs any attaching, which throws a NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_live_training_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching. A tree missing a required ID is already in parent when the
    // exception comes.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout root containing all eleven IDs. A wrong root type fails at
   * the final cast, and a wrong child type fails at its own lookup.
   */
  @NonNull
  public static FragmentLiveTrainingMapBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.closeButton;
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

      id = R.id.dividerTurningGuidance;
      // The divider is found as a plain View and wrapped in DividerBinding only after the null
      // check. A missing include is therefore named by this ID.
      View dividerTurningGuidance = ViewBindings.findChildViewById(rootView, id);
      if (dividerTurningGuidance == null) {
        break missingId;
      }
      DividerBinding binding_dividerTurningGuidance = DividerBinding.bind(dividerTurningGuidance);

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

      id = R.id.routeInfo;
      View routeInfo = ViewBindings.findChildViewById(rootView, id);
      if (routeInfo == null) {
        break missingId;
      }
      ItemLiveRouteInfoBinding binding_routeInfo = ItemLiveRouteInfoBinding.bind(routeInfo);

      id = R.id.routingInfos;
      RelativeLayout routingInfos = ViewBindings.findChildViewById(rootView, id);
      if (routingInfos == null) {
        break missingId;
      }

      id = R.id.turnGuidanceLayout;
      // A view with this ID that is not a LiveTurningGuidance throws ClassCastException at this
      // assignment rather than reaching the missing-view message.
      LiveTurningGuidance turnGuidanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (turnGuidanceLayout == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded. The ConstraintLayout cast here is the one
      // check on the root's class.
      return new FragmentLiveTrainingMapBinding((ConstraintLayout) rootView, closeButton,
          compassButton, compassButtonImg, binding_dividerTurningGuidance, focusButton,
          followButton, mapLayersButton, mapView, binding_routeInfo, routingInfos,
          turnGuidanceLayout);
    }
    // id keeps the value of the lookup that failed. For example, a missing closeButton produces a
    // message ending in id/closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
