/*
 * Wraps the item_route_header layout so callers reach its favourite button, menu and share images,
 * and date and title texts through typed fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind, which resolves every child by ID and fails
 * fast if any is absent. A caller that already has an inflated tree can call bind directly.
 * getRoot returns the ConstraintLayout that all the fields sit under.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRouteHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton favoriteIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView routeDate;

  @NonNull
  public final TextView routeTitle;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Private so that every instance passes through bind, which has already checked that none of
   * these arguments is null.
   */
  private ItemRouteHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteIcon, @NonNull ImageView menuIcon,
      @NonNull TextView routeDate, @NonNull TextView routeTitle, @NonNull ImageView shareIcon) {
    this.rootView = rootView;
    this.favoriteIcon = favoriteIcon;
    this.menuIcon = menuIcon;
    this.routeDate = routeDate;
    this.routeTitle = routeTitle;
    this.shareIcon = shareIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params, so this
    // overload suits callers that supply params themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false because true would make inflate return the parent instead of the new root, and
    // bind could not use that.
    View root = inflater.inflate(R.layout.item_route_header, parent, false);
    // attachToParent true needs a non-null parent; the one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. id is reassigned
    // before every lookup, so it still names the missing view: if routeDate is absent, the jump
    // happens with id equal to R.id.routeDate, and the two views already found are discarded.
    missingId: {
      id = R.id.favoriteIcon;
      // findChildViewById searches beneath rootView, and its generic result is cast to ImageButton
      // here, so a view with this ID but another class raises ClassCastException rather than
      // taking the missing-ID path.
      ImageButton favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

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

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws.
      return new ItemRouteHeaderBinding((ConstraintLayout) rootView, favoriteIcon, menuIcon,
          routeDate, routeTitle, shareIcon);
    }
    // getResourceName returns the full name, e.g. "com.mirizo.link2:id/routeDate".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
