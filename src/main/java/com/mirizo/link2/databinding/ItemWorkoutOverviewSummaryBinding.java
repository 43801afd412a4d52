/*
 * Wraps the item_workout_overview_summary layout, which combines a divider view with two included
 * sub-layouts. The header is bound through ItemWorkoutHeaderBinding and the footer through
 * ItemWorkoutOverviewValuesBinding. bind finds each included root by id and delegates to that
 * class's bind, so the result is a small tree of bindings reaching inner views, e.g.
 * summary.header.workoutTitle. Both inflate overloads end in the same bind call.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemWorkoutOverviewSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ItemWorkoutOverviewValuesBinding footer;

  @NonNull
  public final ItemWorkoutHeaderBinding header;

  private ItemWorkoutOverviewSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ItemWorkoutOverviewValuesBinding footer,
      @NonNull ItemWorkoutHeaderBinding header) {
    this.rootView = rootView;
    this.divider = divider;
    this.footer = footer;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutOverviewSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutOverviewSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the summary root, not parent, the view that is returned and bound.
    // Attaching happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_workout_overview_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutOverviewSummaryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer's own bind runs before the header is looked up. A view missing inside the
      // footer therefore throws from ItemWorkoutOverviewValuesBinding.bind with that inner id,
      // ahead of any header check.
      ItemWorkoutOverviewValuesBinding binding_footer = ItemWorkoutOverviewValuesBinding.bind(footer);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // ItemWorkoutHeaderBinding.bind likewise throws with the inner id if the header lacks
      // favoriteIcon, workoutDate or workoutTitle.
      ItemWorkoutHeaderBinding binding_header = ItemWorkoutHeaderBinding.bind(header);

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemWorkoutOverviewSummaryBinding((ConstraintLayout) rootView, divider,
          binding_footer, binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
