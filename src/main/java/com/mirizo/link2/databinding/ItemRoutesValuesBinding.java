/*
 * Binds the item_routes_values layout: two image buttons, a source image, and two included value
 * layouts, each wrapped in an ItemTripValueBinding. inflate creates the LinearLayout tree and
 * passes it to bind. bind resolves directionsButton, routingButton, sourceImageView, value1 and
 * value3 in that order and builds the binding only when every one resolves.
 * ItemRouteWithMapBinding uses this class for its valuesView, so a failure here also propagates
 * through that outer bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRoutesValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton directionsButton;

  @NonNull
  public final ImageButton routingButton;

  @NonNull
  public final ImageView sourceImageView;

  /**
   * A nested binding for an included layout; its views are reached through it, not directly from
   * this class.
   */
  @NonNull
  public final ItemTripValueBinding value1;

  @NonNull
  public final ItemTripValueBinding value3;

  /**
   * Private: instances come only from bind, which has checked each argument for null.
   */
  private ItemRoutesValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton directionsButton, @NonNull ImageButton routingButton,
      @NonNull ImageView sourceImageView, @NonNull ItemTripValueBinding value1,
      @NonNull ItemTripValueBinding value3) {
    this.rootView = rootView;
    this.directionsButton = directionsButton;
    this.routingButton = routingButton;
    this.sourceImageView = sourceImageView;
    this.value1 = value1;
    this.value3 = value3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutesValuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutesValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new root is returned because attachToRoot is false. The optional addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_routes_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutesValuesBinding bind(@NonNull View rootView) {
    int id;
    // The block exits at the first missing view. Because id is set before each lookup, it then
    // names that view, e.g. R.id.routingButton when only the directions button exists.
    missingId: {
      id = R.id.directionsButton;
      ImageButton directionsButton = ViewBindings.findChildViewById(rootView, id);
      if (directionsButton == null) {
        break missingId;
      }

      id = R.id.routingButton;
      ImageButton routingButton = ViewBindings.findChildViewById(rootView, id);
      if (routingButton == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.value1;
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // Binds inside the included layout's root, so the nested lookups cannot match views
      // elsewhere in this layout.
      ItemTripValueBinding binding_value1 = ItemTripValueBinding.bind(value1);

      id = R.id.value3;
      View value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }
      ItemTripValueBinding binding_value3 = ItemTripValueBinding.bind(value3);

      // The root must be a LinearLayout for this cast.
      return new ItemRoutesValuesBinding((LinearLayout) rootView, directionsButton, routingButton,
          sourceImageView, binding_value1, binding_value3);
    }
    // The message carries the full name, e.g. "com.mirizo.link2:id/value3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
