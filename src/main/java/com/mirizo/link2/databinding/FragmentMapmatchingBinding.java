/*
 * Gives typed access to the views of the fragment_mapmatching layout: a map view, an overlay,
 * three card buttons, a compass image and two included layouts. inflate produces the layout's root
 * and passes it to bind. bind searches for the eight children in declaration order and wraps the
 * bottom sheet and toolbar in their own binding classes. The first absent id ends the search with
 * an exception naming that id, so a returned object never holds a null field.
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

public final class FragmentMapmatchingBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout, so the layout's top element must
   * be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included bottom-sheet layout, whose inner views are reached through this
   * object.
   */
  @NonNull
  public final MapmatchingBottomSheetBinding bottomSheet;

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

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentMapmatchingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MapmatchingBottomSheetBinding bottomSheet, @NonNull CardView compassButton,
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
  public static FragmentMapmatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so no container supplies its layout params and it stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapmatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind runs on a detached root. Adding the view, when asked, happens
    // just below instead.
    View root = inflater.inflate(R.layout.fragment_mapmatching, parent, false);
    // A true attachToParent with a null parent fails here, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapmatchingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the id that was not
    // found. For example, if compassButtonImg is missing, the search ends there and focusButton,
    // mapLayersButton, mapOverlay, mapView and toolbar are skipped.
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The bottom sheet is located as a generic View and wrapped by its own bind, which can throw
      // for a child missing inside that layout.
      MapmatchingBottomSheetBinding binding_bottomSheet = MapmatchingBottomSheetBinding.bind(bottomSheet);

      id = R.id.compassButton;
      // The CardView type is taken from the assignment, so a view with this id of a different
      // class gives a ClassCastException, not a null.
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
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all eight views were found, which is what makes the @NonNull fields
      // hold.
      return new FragmentMapmatchingBinding((ConstraintLayout) rootView, binding_bottomSheet,
          compassButton, compassButtonImg, focusButton, mapLayersButton, mapOverlay, mapView,
          binding_toolbar);
    }
    // The id's resource name, not its number, is put into the message so the failure points at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
