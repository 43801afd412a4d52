/*
 * Binds the fragment_workouts layout, whose root is a ConstraintLayout, so getRoot and the final
 * cast in bind use that type. inflate creates the tree and hands it to bind, which requires nine
 * children in a fixed order: six are kept as typed views and three included layouts are wrapped in
 * ItemSelectableOptionBinding, ToolbarBinding and TooltipBinding. The first missing ID aborts
 * binding with a NullPointerException naming that ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.trips.EmptyStateView;

public final class FragmentWorkoutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView emptyState;

  @NonNull
  public final FloatingActionButton fabAddWorkout;

  @NonNull
  public final TextView favoriteCountTextView;

  /**
   * Nested binding over the included sorter row; its inner views are reached through this field.
   */
  @NonNull
  public final ItemSelectableOptionBinding itemWorkoutsSorter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TooltipBinding tooltip;

  /**
   * Found by ID below the root like the other children, so it is a descendant of the
   * ConstraintLayout, not the root itself.
   */
  @NonNull
  public final CoordinatorLayout workoutsCoordinatorLayout;

  @NonNull
  public final AppBarLayout workoutsFilterBarLayout;

  private FragmentWorkoutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView emptyState, @NonNull FloatingActionButton fabAddWorkout,
      @NonNull TextView favoriteCountTextView,
      @NonNull ItemSelectableOptionBinding itemWorkoutsSorter,
      @NonNull RecyclerView recyclerView, @NonNull ToolbarBinding toolbar,
      @NonNull TooltipBinding tooltip, @NonNull CoordinatorLayout workoutsCoordinatorLayout,
      @NonNull AppBarLayout workoutsFilterBarLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.fabAddWorkout = fabAddWorkout;
    this.favoriteCountTextView = favoriteCountTextView;
    this.itemWorkoutsSorter = itemWorkoutsSorter;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tooltip = tooltip;
    this.workoutsCoordinatorLayout = workoutsCoordinatorLayout;
    this.workoutsFilterBarLayout = workoutsFilterBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; the add happens below when attachToParent is true,
    // and true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_workouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on a tree inflated elsewhere; the root must be a ConstraintLayout, or the cast in the
   * return throws ClassCastException after all nine lookups succeed.
   */
  @NonNull
  public static FragmentWorkoutsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.emptyState;
      EmptyStateView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fabAddWorkout;
      FloatingActionButton fabAddWorkout = ViewBindings.findChildViewById(rootView, id);
      if (fabAddWorkout == null) {
        break missingId;
      }

      id = R.id.favoriteCountTextView;
      TextView favoriteCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCountTextView == null) {
        break missingId;
      }

      id = R.id.itemWorkoutsSorter;
      // Looked up as a plain View and null-checked before wrapping, so
      // ItemSelectableOptionBinding.bind only ever sees a found view; the same holds for toolbar
      // and tooltip.
      View itemWorkoutsSorter = ViewBindings.findChildViewById(rootView, id);
      if (itemWorkoutsSorter == null) {
        break missingId;
      }
      ItemSelectableOptionBinding binding_itemWorkoutsSorter = ItemSelectableOptionBinding.bind(itemWorkoutsSorter);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tooltip;
      View tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }
      TooltipBinding binding_tooltip = TooltipBinding.bind(tooltip);

      // The coordinator and filter bar are checked last, so with both emptyState and the filter
      // bar absent only emptyState is reported.
      id = R.id.workoutsCoordinatorLayout;
      CoordinatorLayout workoutsCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutsCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.workoutsFilterBarLayout;
      AppBarLayout workoutsFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutsFilterBarLayout == null) {
        break missingId;
      }

      return new FragmentWorkoutsBinding((ConstraintLayout) rootView, emptyState, fabAddWorkout,
          favoriteCountTextView, binding_itemWorkoutsSorter, recyclerView, binding_toolbar,
          binding_tooltip, workoutsCoordinatorLayout, workoutsFilterBarLayout);
    }
    // id still holds the failed lookup; getResourceName turns it into a package:type/entry name,
    // e.g. one ending in id/fabAddWorkout when only the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
