/*
 * Binds the fragment_workout_overview layout, keeping typed references to its app bar, collapsing
 * layout, WorkoutGraphicView, shadow view, CustomRecyclerView and NavigationBar, plus a
 * ToolbarBinding over the included toolbar. inflate creates the tree from
 * R.layout.fragment_workout_overview and passes the root to bind, which requires all seven
 * children and fails on the first one missing. The instance holds only these references and no
 * other state.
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomRecyclerView;
import com.mirizo.link2.ui.custom.NavigationBar;
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutGraphicView;

public final class FragmentWorkoutOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final WorkoutGraphicView graphicView;

  /**
   * Typed as a plain View with no narrower type checked; it is found under
   * R.id.navigation_bar_shadow, whose spelling differs from the field name.
   */
  @NonNull
  public final View navigationBarShadow;

  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final NavigationBar selectBar;

  /**
   * Nested binding over the included toolbar view, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentWorkoutOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull WorkoutGraphicView graphicView, @NonNull View navigationBarShadow,
      @NonNull CustomRecyclerView recyclerView, @NonNull NavigationBar selectBar,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.graphicView = graphicView;
    this.navigationBarShadow = navigationBarShadow;
    this.recyclerView = recyclerView;
    this.selectBar = selectBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to the next step; the parent only lets the inflater build
    // layout parameters, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_workout_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called on a tree inflated elsewhere; the root must be a LinearLayout for the cast when
   * the binding is built.
   */
  @NonNull
  public static FragmentWorkoutOverviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.graphicView;
      WorkoutGraphicView graphicView = ViewBindings.findChildViewById(rootView, id);
      if (graphicView == null) {
        break missingId;
      }

      // On failure the message names this view by a resource name ending in
      // id/navigation_bar_shadow, not by the field name.
      id = R.id.navigation_bar_shadow;
      View navigationBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarShadow == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectBar;
      NavigationBar selectBar = ViewBindings.findChildViewById(rootView, id);
      if (selectBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, so its absence is reported only if the six views before it
      // were all found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new FragmentWorkoutOverviewBinding((LinearLayout) rootView, appBarLayout,
          collapsingLayout, graphicView, navigationBarShadow, recyclerView, selectBar,
          binding_toolbar);
    }
    // Reached only through a break with id set to the failed lookup; getResourceName expands it to
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
