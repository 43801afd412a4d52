/*
 * Exposes the item_route_overview_title layout: a divider, a favourite button, date and title
 * texts, and a nested summary block bound through ItemRouteOverviewSummaryValuesBinding. bind
 * resolves the five children in a fixed order and constructs the binding only when all exist. So
 * the nested block and its three value bindings are fully bound before the outer object exists.
 * inflate is a thin wrapper that produces the view tree first. Binding runs two levels deep here,
 * so an ID missing inside mainValuesView is reported by the inner bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRouteOverviewTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton favoriteIcon;

  /**
   * Holds a binding rather than a view; its getRoot gives the included LinearLayout.
   */
  @NonNull
  public final ItemRouteOverviewSummaryValuesBinding mainValuesView;

  @NonNull
  public final TextView routeDate;

  @NonNull
  public final TextView routeTitle;

  private ItemRouteOverviewTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageButton favoriteIcon,
      @NonNull ItemRouteOverviewSummaryValuesBinding mainValuesView,
      @NonNull TextView routeDate, @NonNull TextView routeTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.favoriteIcon = favoriteIcon;
    this.mainValuesView = mainValuesView;
    this.routeDate = routeDate;
    this.routeTitle = routeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteOverviewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteOverviewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root, not the parent; any attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.item_route_overview_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteOverviewTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup reassigns id before testing it, so the thrown message names the first missing
    // view in the order divider, favoriteIcon, mainValuesView, routeDate, routeTitle.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageButton favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.mainValuesView;
      View mainValuesView = ViewBindings.findChildViewById(rootView, id);
      if (mainValuesView == null) {
        break missingId;
      }
      // Binding here means the summary block's value1 to value3 lookups run before routeDate and
      // routeTitle are checked, so an error inside the summary is reported first.
      ItemRouteOverviewSummaryValuesBinding binding_mainValuesView = ItemRouteOverviewSummaryValuesBinding.bind(mainValuesView);

      id = R.id.routeDate;
      TextView routeDate = ViewBindings.findChildViewById(rootView, id);
      if (routeDate == null) {
        break missingId;
      }

      id = R.id.routeTitle;
      TextView routeTitle = ViewBindings.findChildViewById(rootView, id);
      if (routeTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; any other root type fails this cast.
      return new ItemRouteOverviewTitleBinding((ConstraintLayout) rootView, divider, favoriteIcon,
          binding_mainValuesView, routeDate, routeTitle);
    }
    // The message carries the full name, e.g. "com.mirizo.link2:id/routeTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
