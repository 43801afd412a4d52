/*
 * Binds the statistics screen layout, whose root is a ConstraintLayout, to typed fields. inflate
 * builds the tree from R.layout.fragment_statistics and passes the root to bind. bind resolves a
 * coordinator, app bar and collapsing-toolbar layout, a recycler view, a tab layout, and two
 * nested bindings, one for the statistics filter item and one for the toolbar. Lookups run in a
 * fixed order, and the first absent id aborts with a NullPointerException carrying that id's
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mirizo.link2.R;

public final class FragmentStatisticsBinding implements ViewBinding {
  /**
   * Root view, typed as ConstraintLayout because bind casts the given root to that class after all
   * lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included filter item, built from its view inside bind, so its children are
   * reached through this object's fields.
   */
  @NonNull
  public final ItemStatisticsFilterBinding itemStatisticsFilter;

  @NonNull
  public final AppBarLayout statisticsFilterAppBarLayout;

  @NonNull
  public final CollapsingToolbarLayout statisticsFilterCollapsingLayout;

  @NonNull
  public final CoordinatorLayout statisticsFilterCoordinatorLayout;

  @NonNull
  public final RecyclerView statisticsRecyclerView;

  @NonNull
  public final TabLayout statisticsTabbar;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemStatisticsFilterBinding itemStatisticsFilter,
      @NonNull AppBarLayout statisticsFilterAppBarLayout,
      @NonNull CollapsingToolbarLayout statisticsFilterCollapsingLayout,
      @NonNull CoordinatorLayout statisticsFilterCoordinatorLayout,
      @NonNull RecyclerView statisticsRecyclerView, @NonNull TabLayout statisticsTabbar,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.itemStatisticsFilter = itemStatisticsFilter;
    this.statisticsFilterAppBarLayout = statisticsFilterAppBarLayout;
    this.statisticsFilterCollapsingLayout = statisticsFilterCollapsingLayout;
    this.statisticsFilterCoordinatorLayout = statisticsFilterCoordinatorLayout;
    this.statisticsRecyclerView = statisticsRecyclerView;
    this.statisticsTabbar = statisticsTabbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params. When attachToParent is true the
    // addView below does the attach and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A labelled block collects every lookup, and any null breaks out to the shared error path
    // with id set to the view that was missing. For example, if statisticsTabbar is absent, id is
    // R.id.statisticsTabbar when the break runs, and the toolbar is never looked up.
    missingId: {
      id = R.id.itemStatisticsFilter;
      View itemStatisticsFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemStatisticsFilter == null) {
        break missingId;
      }
      // The filter item is bound right after its view is found and before the six remaining
      // lookups. Any failure inside ItemStatisticsFilterBinding.bind therefore surfaces before a
      // missing app bar or recycler view is detected.
      ItemStatisticsFilterBinding binding_itemStatisticsFilter = ItemStatisticsFilterBinding.bind(itemStatisticsFilter);

      id = R.id.statisticsFilterAppBarLayout;
      AppBarLayout statisticsFilterAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFilterAppBarLayout == null) {
        break missingId;
      }

      id = R.id.statisticsFilterCollapsingLayout;
      CollapsingToolbarLayout statisticsFilterCollapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFilterCollapsingLayout == null) {
        break missingId;
      }

      id = R.id.statisticsFilterCoordinatorLayout;
      CoordinatorLayout statisticsFilterCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFilterCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.statisticsRecyclerView;
      RecyclerView statisticsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsRecyclerView == null) {
        break missingId;
      }

      id = R.id.statisticsTabbar;
      TabLayout statisticsTabbar = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTabbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is created only after its view is confirmed present.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only once all seven ids have resolved.
      return new FragmentStatisticsBinding((ConstraintLayout) rootView,
          binding_itemStatisticsFilter, statisticsFilterAppBarLayout,
          statisticsFilterCollapsingLayout, statisticsFilterCoordinatorLayout,
          statisticsRecyclerView, statisticsTabbar, binding_toolbar);
    }
    // Uses getResourceName so the message shows the id's name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
