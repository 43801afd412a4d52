/*
 * Gives typed access to the trip list layout, including its empty state, fast scroller, list,
 * refresh layout and filter bar. The inflate methods create the layout and pass its root to bind.
 * bind resolves the eight children by ID in a fixed order and wraps the two included sections, the
 * filter item and the toolbar, in their own bindings, whose lookups run in the middle of the
 * sequence. If any view is absent, bind throws before building an instance, and the message names
 * the first missing ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.RecyclerViewFastScroller;
import com.mirizo.link2.ui.trips.EmptyStateView;

public final class FragmentTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView emptyState;

  @NonNull
  public final RecyclerViewFastScroller fastscroller;

  /**
   * Binding of an included filter section; its views are reached through this object's fields, not
   * directly from this class.
   */
  @NonNull
  public final ItemFilterBinding itemTripsFilter;

  /**
   * Typed as the plain RecyclerView, so finding a subclass with this ID also succeeds.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final CoordinatorLayout tripListCoordinatorLayout;

  @NonNull
  public final SwipeRefreshLayout tripRefreshLayout;

  @NonNull
  public final AppBarLayout tripsFilterBarLayout;

  /**
   * Private; bind is the only caller, and it passes views that were all found, with the root
   * already cast.
   */
  private FragmentTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView emptyState, @NonNull RecyclerViewFastScroller fastscroller,
      @NonNull ItemFilterBinding itemTripsFilter, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding toolbar, @NonNull CoordinatorLayout tripListCoordinatorLayout,
      @NonNull SwipeRefreshLayout tripRefreshLayout, @NonNull AppBarLayout tripsFilterBarLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.fastscroller = fastscroller;
    this.itemTripsFilter = itemTripsFilter;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tripListCoordinatorLayout = tripListCoordinatorLayout;
    this.tripRefreshLayout = tripRefreshLayout;
    this.tripsFilterBarLayout = tripsFilterBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout's root for bind. Attaching
    // happens below and throws if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.emptyState;
      // The generic lookup is cast to EmptyStateView on assignment. A view with this ID but
      // another class throws ClassCastException rather than reaching the missing-view path.
      EmptyStateView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fastscroller;
      RecyclerViewFastScroller fastscroller = ViewBindings.findChildViewById(rootView, id);
      if (fastscroller == null) {
        break missingId;
      }

      id = R.id.itemTripsFilter;
      View itemTripsFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemTripsFilter == null) {
        break missingId;
      }
      // ItemFilterBinding.bind performs its own lookups immediately. A view missing inside the
      // filter section throws from there, and recyclerView and the later IDs are never checked.
      ItemFilterBinding binding_itemTripsFilter = ItemFilterBinding.bind(itemTripsFilter);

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
      // Same for the toolbar section: its failures surface before tripListCoordinatorLayout,
      // tripRefreshLayout and tripsFilterBarLayout are looked up.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tripListCoordinatorLayout;
      CoordinatorLayout tripListCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripListCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.tripRefreshLayout;
      SwipeRefreshLayout tripRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tripsFilterBarLayout;
      AppBarLayout tripsFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripsFilterBarLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; it is reached only after all eight children
      // were found.
      return new FragmentTripsBinding((ConstraintLayout) rootView, emptyState, fastscroller,
          binding_itemTripsFilter, recyclerView, binding_toolbar, tripListCoordinatorLayout,
          tripRefreshLayout, tripsFilterBarLayout);
    }
    // The name comes from the ID of the failed lookup. If both emptyState and tripsFilterBarLayout
    // were absent, emptyState is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
