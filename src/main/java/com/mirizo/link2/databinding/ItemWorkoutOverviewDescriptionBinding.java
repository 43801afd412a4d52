/*
 * Wraps the item_workout_overview_description layout, whose LinearLayout root holds one text view,
 * workoutPhasesDescription. Both inflate overloads end in bind, which also accepts a view inflated
 * elsewhere. bind throws a NullPointerException naming the id when the text view is absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemWorkoutOverviewDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView workoutPhasesDescription;

  private ItemWorkoutOverviewDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView workoutPhasesDescription) {
    this.rootView = rootView;
    this.workoutPhasesDescription = workoutPhasesDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutOverviewDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached
    // until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutOverviewDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root so bind sees it. The optional
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_workout_overview_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutOverviewDescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.workoutPhasesDescription;
      TextView workoutPhasesDescription = ViewBindings.findChildViewById(rootView, id);
      if (workoutPhasesDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ItemWorkoutOverviewDescriptionBinding((LinearLayout) rootView,
          workoutPhasesDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
