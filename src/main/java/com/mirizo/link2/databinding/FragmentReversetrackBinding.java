/*
 * Binds the fragment_reversetrack layout to typed references. inflate builds the view tree from
 * the layout and passes its root to bind. bind looks up eight child views by id, wraps the bottom
 * sheet and the toolbar in their own nested bindings, and stores everything in final fields. The
 * object holds no other state, so callers reach views through the fields and through the
 * ConstraintLayout that getRoot returns.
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

public final class FragmentReversetrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding of the included bottom-sheet layout, not a raw view; the views inside that sheet are
   * reached through this object.
   */
  @NonNull
  public final ReversetrackBottomSheetBinding bottomSheet;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CardView focusButton;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final ConstraintLayout mapOverlay;

  @NonNull
  public final CustomMapView mapView;

  /**
   * A nested binding for the included toolbar layout, built by ToolbarBinding.bind from the view
   * found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentReversetrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReversetrackBottomSheetBinding bottomSheet, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull CardView focusButton,
      @NonNull CardView mapLayersButton, @NonNull ConstraintLayout mapOverlay,
      @NonNull CustomMapView mapView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.mapLayersButton = mapLayersButton;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReversetrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReversetrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflating with true would return parent instead
    // of the layout root that bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_reversetrack, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReversetrackBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // later ids are checked.
      ReversetrackBottomSheetBinding bindingBottomSheet = ReversetrackBottomSheetBinding.bind(bottomSheet);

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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentReversetrackBinding((ConstraintLayout) rootView, bindingBottomSheet,
          compassButton, compassButtonImg, focusButton, mapLayersButton, mapOverlay, mapView,
          bindingToolbar);
    }
    // Lookups run in a fixed order, so only the first absent id is reported: if compassButton and
    // mapView are both missing, the message names compassButton, as a full resource name of the
    // form package:id/compassButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
