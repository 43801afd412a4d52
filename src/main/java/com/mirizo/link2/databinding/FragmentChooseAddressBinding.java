/*
 * Binds the fragment_choose_address layout, a ConstraintLayout with a map view, an overlay with
 * map buttons, a search list, an included bottom sheet and an included toolbar. The inflate
 * overloads inflate the layout and delegate to bind. bind fetches each view in field order;
 * included layouts are wrapped in their own bindings, which check their inner views in turn. An
 * instance exists only if every view and every nested binding was found.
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
import com.mirizo.link2.ui.routing.RoutingSearchList;

public final class FragmentChooseAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The bottom sheet is an included layout, so its views are reached through
   * ChooseAddressBottomSheetBinding rather than directly.
   */
  @NonNull
  public final ChooseAddressBottomSheetBinding bottomSheet;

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
   * The search list is a custom view class and is held as that type, so code can call its own
   * methods without a cast.
   */
  @NonNull
  public final RoutingSearchList searchListLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentChooseAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChooseAddressBottomSheetBinding bottomSheet, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull CardView focusButton,
      @NonNull CardView mapLayersButton, @NonNull ConstraintLayout mapOverlay,
      @NonNull CustomMapView mapView, @NonNull RoutingSearchList searchListLayout,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.mapLayersButton = mapLayersButton;
    this.mapOverlay = mapOverlay;
    this.mapView = mapView;
    this.searchListLayout = searchListLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; the parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_choose_address, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks to the error code below with id still set to the view that was
    // not found.
    missingId: {
      id = R.id.bottomSheet;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The bottom sheet is bound first, so a view missing inside it throws from the nested bind
      // before any map view here is looked up.
      ChooseAddressBottomSheetBinding binding_bottomSheet = ChooseAddressBottomSheetBinding.bind(bottomSheet);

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

      // The map view is required; a layout lacking it makes bind fail here rather than leave the
      // field null.
      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root must be a ConstraintLayout for this cast; every other argument has passed its
      // null check.
      return new FragmentChooseAddressBinding((ConstraintLayout) rootView, binding_bottomSheet,
          compassButton, compassButtonImg, focusButton, mapLayersButton, mapOverlay, mapView,
          searchListLayout, binding_toolbar);
    }
    // Maps the failing id to its resource name so the exception states which required view is
    // missing, for example one ending in id/mapView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
