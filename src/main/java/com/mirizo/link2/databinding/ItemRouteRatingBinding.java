/*
 * Binds the item_route_rating layout, a LinearLayout with a single AppCompatRatingBar reachable as
 * ratingBar. With only one child there is no labelled block. bind checks the lookup directly and
 * either returns a complete binding or throws.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRouteRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  private ItemRouteRatingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRatingBar ratingBar) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attachToRoot is false; adding it to the parent
    // happens below when requested.
    View root = inflater.inflate(R.layout.item_route_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteRatingBinding bind(@NonNull View rootView) {
    int id = R.id.ratingBar;
    AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
    // Reports the package-qualified name of the missing ID rather than returning a binding with a
    // null field.
    if (ratingBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be a LinearLayout for this cast to succeed.
    return new ItemRouteRatingBinding((LinearLayout) rootView, ratingBar);
  }
}
