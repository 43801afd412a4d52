/*
 * Binds the item_trip_main_value layout, a single value row, to typed fields for its divider,
 * icon, value, title and unit views. inflate builds the view tree and delegates to bind, which
 * resolves five child ids in order and builds the binding through the private constructor.
 * relativeLayout2 is not looked up: it is the layout root itself, so it and getRoot() return the
 * same ConstraintLayout.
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

public final class ItemTripMainValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView mainValueIcon;

  /**
   * Same object as rootView, so a change made through either reference affects the single root
   * view.
   */
  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView valueTitle;

  @NonNull
  public final TextView valueUnit;

  private ItemTripMainValueBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView mainValueIcon, @NonNull ConstraintLayout relativeLayout2,
      @NonNull TextView value, @NonNull TextView valueTitle, @NonNull TextView valueUnit) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainValueIcon = mainValueIcon;
    this.relativeLayout2 = relativeLayout2;
    this.value = value;
    this.valueTitle = valueTitle;
    this.valueUnit = valueUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripMainValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripMainValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_main_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripMainValueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // Typed as plain View, so any view class placed under R.id.divider is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainValueIcon;
      ImageView mainValueIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainValueIcon == null) {
        break missingId;
      }

      // There is no lookup here because this id names the root, and findChildViewById only
      // searches children. The cast throws a ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.valueTitle;
      TextView valueTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueTitle == null) {
        break missingId;
      }

      id = R.id.valueUnit;
      TextView valueUnit = ViewBindings.findChildViewById(rootView, id);
      if (valueUnit == null) {
        break missingId;
      }

      return new ItemTripMainValueBinding((ConstraintLayout) rootView, divider, mainValueIcon,
          relativeLayout2, value, valueTitle, valueUnit);
    }
    // If several ids are missing, only the first in lookup order is named, because the first null
    // breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
