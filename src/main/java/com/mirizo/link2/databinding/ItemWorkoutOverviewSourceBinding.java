/*
 * Wraps the item_workout_overview_source layout, which pairs an image view and a text view under a
 * LinearLayout root. The inflate overloads build the tree and route it through bind, which
 * resolves sourceImageView and then sourceTextView. It returns an instance only when both are
 * present; otherwise it throws, naming the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemWorkoutOverviewSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sourceImageView;

  @NonNull
  public final TextView sourceTextView;

  private ItemWorkoutOverviewSourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView sourceImageView, @NonNull TextView sourceTextView) {
    this.rootView = rootView;
    this.sourceImageView = sourceImageView;
    this.sourceTextView = sourceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkoutOverviewSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkoutOverviewSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value. If a parent is given, it only
    // lends layout parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_workout_overview_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkoutOverviewSourceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // not found. A missing text view therefore reports sourceTextView, not the image id.
      id = R.id.sourceImageView;
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.sourceTextView;
      TextView sourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new ItemWorkoutOverviewSourceBinding((LinearLayout) rootView, sourceImageView,
          sourceTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
