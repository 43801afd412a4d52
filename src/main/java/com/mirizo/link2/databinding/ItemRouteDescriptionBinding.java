/*
 * Holds typed references into the route description layout, which has a LinearLayout root and one
 * EditText. Both inflate overloads end in bind. bind finds the EditText by id and either builds
 * the holder or throws with the name of the missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_route_description' layout file.
 */
public final class ItemRouteDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.routeDescription under the root. bind does not build the holder while this is
   * null.
   */
  @NonNull
  public final EditText routeDescription;

  private ItemRouteDescriptionBinding(@NonNull LinearLayout rootView, @NonNull EditText routeDescription) {
    this.rootView = rootView;
    this.routeDescription = routeDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only lends layout parameters. Attaching, if
    // asked for, happens next.
    View root = inflater.inflate(R.layout.item_route_description, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteDescriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.routeDescription;
      EditText routeDescription = ViewBindings.findChildViewById(rootView, id);
      if (routeDescription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemRouteDescriptionBinding((LinearLayout) rootView, routeDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
