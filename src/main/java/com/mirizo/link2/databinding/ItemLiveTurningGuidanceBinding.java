/*
 * Binds the turning-guidance panel: exit number, street name, distance and distance-unit texts and
 * a turn icon under a ConstraintLayout root. That root is also exposed as trainingStatusLayout.
 * bind looks up the five children in a fixed order and throws a NullPointerException naming the
 * first one missing. Both inflate overloads hand their inflated root to bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTurningGuidanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exitNumber;

  @NonNull
  public final TextView streetName;

  /**
   * Same instance as rootView: bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout trainingStatusLayout;

  @NonNull
  public final ImageView turnGuidanceIcon;

  @NonNull
  public final TextView turningDistance;

  @NonNull
  public final TextView turningDistanceUnit;

  /**
   * Private; bind checks each looked-up child for null before calling it.
   */
  private ItemLiveTurningGuidanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exitNumber, @NonNull TextView streetName,
      @NonNull ConstraintLayout trainingStatusLayout, @NonNull ImageView turnGuidanceIcon,
      @NonNull TextView turningDistance, @NonNull TextView turningDistanceUnit) {
    this.rootView = rootView;
    this.exitNumber = exitNumber;
    this.streetName = streetName;
    this.trainingStatusLayout = trainingStatusLayout;
    this.turnGuidanceIcon = turnGuidanceIcon;
    this.turningDistance = turningDistance;
    this.turningDistanceUnit = turningDistanceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTurningGuidanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTurningGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false so inflate yields the panel root itself. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_live_turning_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTurningGuidanceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Order of lookups fixes the reported id. If streetName and turningDistance are both absent,
    // the exception names streetName.
    missingId: {
      id = R.id.exitNumber;
      TextView exitNumber = ViewBindings.findChildViewById(rootView, id);
      if (exitNumber == null) {
        break missingId;
      }

      id = R.id.streetName;
      TextView streetName = ViewBindings.findChildViewById(rootView, id);
      if (streetName == null) {
        break missingId;
      }

      // Placed between lookups but sets no id, so it can never be the id reported. A root that is
      // not a ConstraintLayout throws ClassCastException here, before turnGuidanceIcon is looked
      // up.
      ConstraintLayout trainingStatusLayout = (ConstraintLayout) rootView;

      id = R.id.turnGuidanceIcon;
      ImageView turnGuidanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (turnGuidanceIcon == null) {
        break missingId;
      }

      id = R.id.turningDistance;
      TextView turningDistance = ViewBindings.findChildViewById(rootView, id);
      if (turningDistance == null) {
        break missingId;
      }

      id = R.id.turningDistanceUnit;
      TextView turningDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (turningDistanceUnit == null) {
        break missingId;
      }

      // The same cast as trainingStatusLayout fills rootView, so both fields hold one object.
      return new ItemLiveTurningGuidanceBinding((ConstraintLayout) rootView, exitNumber, streetName,
          trainingStatusLayout, turnGuidanceIcon, turningDistance, turningDistanceUnit);
    }
    // id holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
