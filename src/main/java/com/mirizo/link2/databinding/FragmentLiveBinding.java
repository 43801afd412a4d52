/*
 * Connects the fragment_live layout to typed view references. The static inflate methods build the
 * view tree from that layout resource. bind then looks up each required child by ID and stores
 * either the view or, for an included layout, a binding wrapped around it. The constructor is
 * private, so callers get an instance only from inflate or bind, and getRoot returns the
 * LinearLayout at the top of the tree. After construction every field is final and points into
 * that one tree.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;

/**
 * Each field is set once by the private constructor, so a binding refers to a single inflated tree
 * for its whole life. To get references to a fresh tree, call inflate again rather than reusing
 * this object.
 */
public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Included layouts are held as their own binding objects rather than as raw views. Callers
   * therefore reach the included layout's children through this field.
   */
  @NonNull
  public final ItemLiveDeviceBinding layoutDevice;

  @NonNull
  public final ItemLiveNoDeviceBinding layoutNoDevice;

  @NonNull
  public final ItemLiveVbcBinding layoutVBC;

  @NonNull
  public final CardView mapLayersButton;

  @NonNull
  public final MenuNavigationBinding mapMenu;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final RecyclerView recyclerViewAccessories;

  @NonNull
  public final FrameLayout scrim;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so that instances come from bind, which passes arguments here only after every lookup
   * has returned a non-null view.
   */
  private FragmentLiveBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ItemLiveDeviceBinding layoutDevice,
      @NonNull ItemLiveNoDeviceBinding layoutNoDevice, @NonNull ItemLiveVbcBinding layoutVBC,
      @NonNull CardView mapLayersButton, @NonNull MenuNavigationBinding mapMenu,
      @NonNull CustomMapView mapView, @NonNull RecyclerView recyclerViewAccessories,
      @NonNull FrameLayout scrim, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.layoutDevice = layoutDevice;
    this.layoutNoDevice = layoutNoDevice;
    this.layoutVBC = layoutVBC;
    this.mapLayersButton = mapLayersButton;
    this.mapMenu = mapMenu;
    this.mapView = mapView;
    this.recyclerViewAccessories = recyclerViewAccessories;
    this.scrim = scrim;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Layout attributes on the root that need a parent
   * are therefore not applied, and the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The inflater uses parent only to build
    // layout params, and addView below does the attaching. When attachToParent is true, parent
    // must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached. A layout that lacks a required ID therefore ends up
    // added to parent before bind throws.
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of fragment_live. Any absent child ends in a
   * NullPointerException, and a root of another class fails the cast in the final step.
   */
  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the views below rootView for the ID and returns null when
      // nothing matches. Each null check here relies on that.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.layoutDevice;
      // Included layouts are first found as plain Views and wrapped in their binding only after
      // the null check. A missing include is therefore reported by its include ID, not by an ID
      // inside the included layout.
      View layoutDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutDevice == null) {
        break missingId;
      }
      ItemLiveDeviceBinding binding_layoutDevice = ItemLiveDeviceBinding.bind(layoutDevice);

      id = R.id.layoutNoDevice;
      View layoutNoDevice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDevice == null) {
        break missingId;
      }
      ItemLiveNoDeviceBinding binding_layoutNoDevice = ItemLiveNoDeviceBinding.bind(layoutNoDevice);

      id = R.id.layoutVBC;
      View layoutVBC = ViewBindings.findChildViewById(rootView, id);
      if (layoutVBC == null) {
        break missingId;
      }
      ItemLiveVbcBinding binding_layoutVBC = ItemLiveVbcBinding.bind(layoutVBC);

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapMenu;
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

      id = R.id.recyclerViewAccessories;
      RecyclerView recyclerViewAccessories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAccessories == null) {
        break missingId;
      }

      id = R.id.scrim;
      FrameLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when all thirteen lookups succeeded. The cast is the only check of the root's
      // type, so passing another kind of view throws ClassCastException here, not in the lookups.
      return new FragmentLiveBinding((LinearLayout) rootView, appBarLayout, collapsingLayout,
          coordinatorLayout, binding_layoutDevice, binding_layoutNoDevice, binding_layoutVBC,
          mapLayersButton, binding_mapMenu, mapView, recyclerViewAccessories, scrim, scrollView,
          binding_toolbar);
    }
    // id still holds the value assigned just before the failing lookup. For example, if scrim is
    // missing, getResourceName turns R.id.scrim into a name of the form package:id/scrim for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
