/*
 * Wraps the trip-list header layout and exposes its ten child views as typed final fields. Callers
 * either inflate the layout through one of the two inflate methods or pass an existing view to
 * bind. Both routes end in bind, which looks up each required id in a fixed order and hands the
 * results to the private constructor. The fields are set once and never reassigned, so a binding
 * stays tied to the view tree it was built from. A missing child stops construction with a
 * NullPointerException that names the missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemTripListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final RelativeLayout score;

  @NonNull
  public final ImageView scoreIcon;

  @NonNull
  public final TextView scoreNumber;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final TextView tripTitle;

  private ItemTripListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuIcon, @NonNull TextView placeholder, @NonNull RelativeLayout score,
      @NonNull ImageView scoreIcon, @NonNull TextView scoreNumber, @NonNull TextView scoreText,
      @NonNull ImageView shareIcon, @NonNull ImageView sportIcon, @NonNull TextView tripDate,
      @NonNull TextView tripTitle) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.placeholder = placeholder;
    this.score = score;
    this.scoreIcon = scoreIcon;
    this.scoreNumber = scoreNumber;
    this.scoreText = scoreText;
    this.shareIcon = shareIcon;
    this.sportIcon = sportIcon;
    this.tripDate = tripDate;
    this.tripTitle = tripTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent;
    // attachToParent false keeps that null parent from being used by addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view afterwards, so the call returns the layout root
    // itself, which bind needs, rather than the parent. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_trip_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripListHeaderBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path after the labeled block can name
    // whichever lookup failed.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw, and the return inside runs
    // only when all ten views are found. The label shares its name with the String local below,
    // which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.menuIcon;
      // findChildViewById searches below rootView, not rootView itself. A null result means the id
      // is absent, while a view of another type fails the implicit cast with a ClassCastException.
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.score;
      RelativeLayout score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.scoreIcon;
      ImageView scoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (scoreIcon == null) {
        break missingId;
      }

      id = R.id.scoreNumber;
      TextView scoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber == null) {
        break missingId;
      }

      id = R.id.scoreText;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.tripDate;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.tripTitle;
      TextView tripTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripTitle == null) {
        break missingId;
      }

      // Casting rootView throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemTripListHeaderBinding((ConstraintLayout) rootView, menuIcon, placeholder,
          score, scoreIcon, scoreNumber, scoreText, shareIcon, sportIcon, tripDate, tripTitle);
    }
    // Turns the numeric id into its resource name, such as package:id/tripTitle, for the message.
    // Because lookups run in a fixed order, only the first missing id is reported when several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
