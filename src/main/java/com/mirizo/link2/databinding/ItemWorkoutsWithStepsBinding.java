/*
 * Wraps the item_workouts_with_steps layout. It nests a header bound by ItemWorkoutHeaderBinding,
 * a footer bound by ItemWorkoutsFooterBinding, and a WorkoutGraphicView. bind binds the footer
 * first, then the header, and finally finds the graphic, so failures surface in that order. The
 * returned object gives typed access down to inner views, e.g. withSteps.footer.value1. Both
 * inflate overloads end in bind.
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
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutGraphicView;

public final class ItemWorkoutsWithStepsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemWorkoutsFooterBinding footer;

  @NonNull
  public final ItemWorkoutHeaderBinding header;

  @NonNull
  public final WorkoutGraphicView workoutGraphic;

  private ItemWorkoutsWithStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemWorkoutsFooterBinding footer, @NonNull ItemWorkoutHeaderBinding header,
      @NonNull WorkoutGraphicView workoutGraphic) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.workoutGraphic = workoutGraphic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutsWithStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutsWithStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the item root as the returned view. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_workouts_with_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutsWithStepsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // ItemWorkoutsFooterBinding.bind throws with the inner id if the footer lacks its image view
      // or either value row. This happens before the header or the graphic is checked.
      ItemWorkoutsFooterBinding binding_footer = ItemWorkoutsFooterBinding.bind(footer);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ItemWorkoutHeaderBinding binding_header = ItemWorkoutHeaderBinding.bind(header);

      id = R.id.workoutGraphic;
      // The generic result of findChildViewById is assigned to WorkoutGraphicView. If the view
      // with this id is another class, the assignment throws ClassCastException before the null
      // check is reached.
      WorkoutGraphicView workoutGraphic = ViewBindings.findChildViewById(rootView, id);
      if (workoutGraphic == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here.
      return new ItemWorkoutsWithStepsBinding((ConstraintLayout) rootView, binding_footer,
          binding_header, workoutGraphic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
