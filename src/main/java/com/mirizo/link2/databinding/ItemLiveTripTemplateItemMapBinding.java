/*
 * Wraps the map template layout so callers get typed references to its compass, focus, follow,
 * layers and lock controls, the map view, a scrim and a nested binding for the included navigation
 * menu. Both inflate overloads end in bind, which looks up each required child by id in a fixed
 * order. It either builds the binding or throws, naming the first id it could not find. The root
 * ConstraintLayout also fills templateContainer, so that field and getRoot return the same view.
 * Every field is final and set once, in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;

public final class ItemLiveTripTemplateItemMapBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind assigns this and templateContainer from the
   * same cast of the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CardView focusButton;

  @NonNull
  public final ConstraintLayout followButton;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final CardView mapLockButton;

  @NonNull
  public final ImageView mapLockImage;

  /**
   * A nested binding object for the included menu layout, not a view itself; it is built from the
   * included root inside bind.
   */
  @NonNull
  public final MenuNavigationBinding mapMenu;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final FrameLayout scrim;

  /**
   * Not found by id lookup: bind casts the root view itself into this field, so it is the same
   * instance as rootView.
   */
  @NonNull
  public final ConstraintLayout templateContainer;

  /**
   * Private, so bind is the only way in, and it passes a non-null value for each parameter.
   */
  private ItemLiveTripTemplateItemMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView compassButton, @NonNull ImageView compassButtonImg,
      @NonNull CardView focusButton, @NonNull ConstraintLayout followButton,
      @NonNull CardView mapLayersButton, @NonNull CardView mapLockButton,
      @NonNull ImageView mapLockImage, @NonNull MenuNavigationBinding mapMenu,
      @NonNull CustomMapView mapView, @NonNull FrameLayout scrim,
      @NonNull ConstraintLayout templateContainer) {
    this.rootView = rootView;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.followButton = followButton;
    this.mapLayersButton = mapLayersButton;
    this.mapLockButton = mapLockButton;
    this.mapLockImage = mapLockImage;
    this.mapMenu = mapMenu;
    this.mapView = mapView;
    this.scrim = scrim;
    this.templateContainer = templateContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripTemplateItemMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root is neither attached nor given layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripTemplateItemMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root
    // rather than the parent, which bind needs. The parent, when given, still supplies layout
    // params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_live_trip_template_item_map, parent, false);
    // The parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripTemplateItemMapBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // The lookup order sets which id is reported. If both mapView and scrim are absent, the first
    // null is mapView, so the exception names mapView and scrim is never checked.
    missingId: {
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

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapLockButton;
      CardView mapLockButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLockButton == null) {
        break missingId;
      }

      id = R.id.mapLockImage;
      ImageView mapLockImage = ViewBindings.findChildViewById(rootView, id);
      if (mapLockImage == null) {
        break missingId;
      }

      id = R.id.mapMenu;
      View mapMenu = ViewBindings.findChildViewById(rootView, id);
      if (mapMenu == null) {
        break missingId;
      }
      // The include's root is found as a plain View and handed to its own binding's bind before
      // the map view and scrim are looked up.
      MenuNavigationBinding binding_mapMenu = MenuNavigationBinding.bind(mapMenu);

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.scrim;
      FrameLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      // The root itself fills this field instead of a child lookup. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout templateContainer = (ConstraintLayout) rootView;

      return new ItemLiveTripTemplateItemMapBinding((ConstraintLayout) rootView, compassButton,
          compassButtonImg, focusButton, followButton, mapLayersButton, mapLockButton, mapLockImage,
          binding_mapMenu, mapView, scrim, templateContainer);
    }
    // Reached only by a break. id still holds the failed lookup's id, which getResourceName turns
    // into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
