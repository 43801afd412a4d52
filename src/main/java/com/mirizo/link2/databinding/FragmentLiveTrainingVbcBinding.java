/*
 * Gives typed access to the views of the fragment_live_training_vbc layout, so callers never look
 * children up by id themselves. Either inflate overload inflates the layout and passes its root to
 * bind. bind looks up eight required children by id in a fixed order, wraps the three included
 * layouts in their own binding classes, and only then calls the private constructor. If any child
 * is missing, the lookup stops and bind throws an exception naming it, so every field of a
 * returned object is non-null.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.live.training.LiveTrainingStatus;
import com.mirizo.link2.ui.live.training.LiveTurningGuidance;

public final class FragmentLiveTrainingVbcBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot. bind casts it to LinearLayout, so a
   * layout whose root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and dividerTurningGuidance, routeInfo and toolbar hold bindings of included
   * layouts, not plain views, so their own children are reached through these objects.
   */
  @NonNull
  public final DividerBinding dividerRouteInfo;

  @NonNull
  public final DividerBinding dividerTurningGuidance;

  @NonNull
  public final LiveTrainingStatus liveTrainingStatusLayout;

  @NonNull
  public final ItemLiveRouteInfoBinding routeInfo;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LiveTurningGuidance turnGuidanceLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only source of instances, and that is what lets every field keep its
   * non-null promise.
   */
  private FragmentLiveTrainingVbcBinding(@NonNull LinearLayout rootView,
      @NonNull DividerBinding dividerRouteInfo, @NonNull DividerBinding dividerTurningGuidance,
      @NonNull LiveTrainingStatus liveTrainingStatusLayout,
      @NonNull ItemLiveRouteInfoBinding routeInfo, @NonNull TabLayout tabLayout,
      @NonNull ToolbarBinding toolbar, @NonNull LiveTurningGuidance turnGuidanceLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dividerRouteInfo = dividerRouteInfo;
    this.dividerTurningGuidance = dividerTurningGuidance;
    this.liveTrainingStatusLayout = liveTrainingStatusLayout;
    this.routeInfo = routeInfo;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.turnGuidanceLayout = turnGuidanceLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTrainingVbcBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTrainingVbcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and the root is added by hand below. A parent, when given, still
    // lets the inflater build fitting layout params for the root.
    View root = inflater.inflate(R.layout.fragment_live_training_vbc, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTrainingVbcBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a lookup returns null and the break leaves
    // this block, id still holds the first missing view's id. For example, if
    // dividerTurningGuidance is absent, the lookups stop there and tabLayout is never searched.
    missingId: {
      id = R.id.dividerRouteInfo;
      View dividerRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerRouteInfo == null) {
        break missingId;
      }
      // The included layout is found as a plain View and wrapped by DividerBinding.bind, which can
      // itself throw if that layout lacks its own required children.
      DividerBinding binding_dividerRouteInfo = DividerBinding.bind(dividerRouteInfo);

      id = R.id.dividerTurningGuidance;
      View dividerTurningGuidance = ViewBindings.findChildViewById(rootView, id);
      if (dividerTurningGuidance == null) {
        break missingId;
      }
      DividerBinding binding_dividerTurningGuidance = DividerBinding.bind(dividerTurningGuidance);

      id = R.id.liveTrainingStatusLayout;
      // The target type comes from the assignment, so a view with this id but an incompatible
      // class fails with a ClassCastException rather than a null result.
      LiveTrainingStatus liveTrainingStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveTrainingStatusLayout == null) {
        break missingId;
      }

      id = R.id.routeInfo;
      View routeInfo = ViewBindings.findChildViewById(rootView, id);
      if (routeInfo == null) {
        break missingId;
      }
      ItemLiveRouteInfoBinding binding_routeInfo = ItemLiveRouteInfoBinding.bind(routeInfo);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all eight lookups and the three nested binds have succeeded.
      return new FragmentLiveTrainingVbcBinding((LinearLayout) rootView, binding_dividerRouteInfo,
          binding_dividerTurningGuidance, liveTrainingStatusLayout, binding_routeInfo, tabLayout,
          binding_toolbar, turnGuidanceLayout, viewPager);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
