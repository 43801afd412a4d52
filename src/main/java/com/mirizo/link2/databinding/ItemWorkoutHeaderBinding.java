/*
 * Wraps the item_workout_header layout and exposes its favorite button and its date and title text
 * views as final fields. The inflate overloads create the tree and hand its root to bind. bind
 * looks the three views up in a fixed order and either builds the binding or throws, so a returned
 * instance never has a null field. The summary and with-steps bindings also call bind on an
 * included header view.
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

public final class ItemWorkoutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton favoriteIcon;

  @NonNull
  public final TextView workoutDate;

  @NonNull
  public final TextView workoutTitle;

  private ItemWorkoutHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteIcon, @NonNull TextView workoutDate,
      @NonNull TextView workoutTitle) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.workoutDate = workoutDate;
    this.workoutTitle = workoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the header root, not parent. Attaching happens
    // below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_workout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run favoriteIcon, workoutDate, then workoutTitle. If several are absent, the error
    // names the first in that order: with both date and title missing, the date id is reported.
    missingId: {
      id = R.id.favoriteIcon;
      ImageButton favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.workoutDate;
      TextView workoutDate = ViewBindings.findChildViewById(rootView, id);
      if (workoutDate == null) {
        break missingId;
      }

      id = R.id.workoutTitle;
      TextView workoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (workoutTitle == null) {
        break missingId;
      }

      return new ItemWorkoutHeaderBinding((ConstraintLayout) rootView, favoriteIcon, workoutDate,
          workoutTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // failure is readable without looking up R values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
