/*
 * Binds the fragment_routes layout. inflate builds the view tree and hands its root to bind, which
 * resolves twelve child views by id in a fixed order. Five of them are included layouts, each
 * wrapped in a nested binding, and the filter and sorter rows share one binding type. The
 * resulting instance stores every reference in a final field and exposes the ConstraintLayout root
 * through getRoot; nothing is looked up again after construction.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.trips.EmptyStateView;

public final class FragmentRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyStateView emptyState;

  @NonNull
  public final FloatingActionButton fabAddTrack;

  @NonNull
  public final TextView favoriteCountTextView;

  /**
   * The filter and sorter rows are separate inclusions of the same item layout, so each gets its
   * own ItemSelectableOptionBinding instance.
   */
  @NonNull
  public final ItemSelectableOptionBinding itemRoutesFilter;

  @NonNull
  public final ItemSearchbarBinding itemRoutesSearch;

  @NonNull
  public final ItemSelectableOptionBinding itemRoutesSorter;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The coordinator, app bar and swipe-refresh layouts are each held directly, so they can be
   * reached without walking the view tree.
   */
  @NonNull
  public final CoordinatorLayout routesCoordinatorLayout;

  @NonNull
  public final AppBarLayout routesFilterBarLayout;

  @NonNull
  public final SwipeRefreshLayout routesRefreshLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * A nested binding over the included tooltip layout, built from the view found under
   * R.id.tooltip.
   */
  @NonNull
  public final TooltipBinding tooltip;

  private FragmentRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyStateView emptyState, @NonNull FloatingActionButton fabAddTrack,
      @NonNull TextView favoriteCountTextView, @NonNull ItemSelectableOptionBinding itemRoutesFilter,
      @NonNull ItemSearchbarBinding itemRoutesSearch,
      @NonNull ItemSelectableOptionBinding itemRoutesSorter, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout routesCoordinatorLayout,
      @NonNull AppBarLayout routesFilterBarLayout,
      @NonNull SwipeRefreshLayout routesRefreshLayout, @NonNull ToolbarBinding toolbar,
      @NonNull TooltipBinding tooltip) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.fabAddTrack = fabAddTrack;
    this.favoriteCountTextView = favoriteCountTextView;
    this.itemRoutesFilter = itemRoutesFilter;
    this.itemRoutesSearch = itemRoutesSearch;
    this.itemRoutesSorter = itemRoutesSorter;
    this.recyclerView = recyclerView;
    this.routesCoordinatorLayout = routesCoordinatorLayout;
    this.routesFilterBarLayout = routesFilterBarLayout;
    this.routesRefreshLayout = routesRefreshLayout;
    this.toolbar = toolbar;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached convenience form; the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned View is the layout root; otherwise
    // parent would come back, and the cast to ConstraintLayout in bind would apply to the
    // container.
    View root = inflater.inflate(R.layout.fragment_routes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutesBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.emptyState;
      EmptyStateView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.fabAddTrack;
      FloatingActionButton fabAddTrack = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTrack == null) {
        break missingId;
      }

      id = R.id.favoriteCountTextView;
      TextView favoriteCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCountTextView == null) {
        break missingId;
      }

      id = R.id.itemRoutesFilter;
      View itemRoutesFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemRoutesFilter == null) {
        break missingId;
      }
      // Binding the filter row before the search bar is looked up means anything thrown inside
      // this nested bind surfaces before any later id is checked.
      ItemSelectableOptionBinding bindingItemRoutesFilter = ItemSelectableOptionBinding.bind(itemRoutesFilter);

      id = R.id.itemRoutesSearch;
      View itemRoutesSearch = ViewBindings.findChildViewById(rootView, id);
      if (itemRoutesSearch == null) {
        break missingId;
      }
      ItemSearchbarBinding bindingItemRoutesSearch = ItemSearchbarBinding.bind(itemRoutesSearch);

      id = R.id.itemRoutesSorter;
      View itemRoutesSorter = ViewBindings.findChildViewById(rootView, id);
      if (itemRoutesSorter == null) {
        break missingId;
      }
      // A second ItemSelectableOptionBinding over a different view, independent of the filter
      // row's binding.
      ItemSelectableOptionBinding bindingItemRoutesSorter = ItemSelectableOptionBinding.bind(itemRoutesSorter);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.routesCoordinatorLayout;
      CoordinatorLayout routesCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (routesCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.routesFilterBarLayout;
      AppBarLayout routesFilterBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (routesFilterBarLayout == null) {
        break missingId;
      }

      id = R.id.routesRefreshLayout;
      SwipeRefreshLayout routesRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (routesRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tooltip;
      View tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }
      // The tooltip is the last lookup, so its id is reported only when all eleven earlier views
      // are present.
      TooltipBinding bindingTooltip = TooltipBinding.bind(tooltip);

      // The cast requires the layout root to be a ConstraintLayout; the coordinator and refresh
      // layouts found above are separate views inside it, not the root.
      return new FragmentRoutesBinding((ConstraintLayout) rootView, emptyState, fabAddTrack,
          favoriteCountTextView, bindingItemRoutesFilter, bindingItemRoutesSearch,
          bindingItemRoutesSorter, recyclerView, routesCoordinatorLayout, routesFilterBarLayout,
          routesRefreshLayout, bindingToolbar, bindingTooltip);
    }
    // If recyclerView and tooltip are both missing, the message names only recyclerView, in the
    // form package:id/recyclerView, because the tooltip lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
