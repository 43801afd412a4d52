/*
 * Binds the item_trip_addtional_details layout: a ConstraintLayout root with a closure image, a
 * lap icon, a number text and three included value columns, each wrapped in an
 * ItemTripValueSimpleBinding. bind finds plain views by typed lookup. For each included column it
 * finds the view and delegates to the column's own bind. The header field is the root itself, so
 * header and getRoot() refer to one ConstraintLayout.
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

public final class ItemTripAddtionalDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closure;

  @NonNull
  public final ConstraintLayout header;

  /**
   * The three columns share one binding type, but each holds its own references into a different
   * included view, so setting values on one column leaves the others untouched.
   */
  @NonNull
  public final ItemTripValueSimpleBinding lapDetailsColumn1;

  @NonNull
  public final ItemTripValueSimpleBinding lapDetailsColumn2;

  @NonNull
  public final ItemTripValueSimpleBinding lapDetailsColumn3;

  @NonNull
  public final ImageView lapIcon;

  @NonNull
  public final TextView number;

  private ItemTripAddtionalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closure, @NonNull ConstraintLayout header,
      @NonNull ItemTripValueSimpleBinding lapDetailsColumn1,
      @NonNull ItemTripValueSimpleBinding lapDetailsColumn2,
      @NonNull ItemTripValueSimpleBinding lapDetailsColumn3, @NonNull ImageView lapIcon,
      @NonNull TextView number) {
    this.rootView = rootView;
    this.closure = closure;
    this.header = header;
    this.lapDetailsColumn1 = lapDetailsColumn1;
    this.lapDetailsColumn2 = lapDetailsColumn2;
    this.lapDetailsColumn3 = lapDetailsColumn3;
    this.lapIcon = lapIcon;
    this.number = number;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripAddtionalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripAddtionalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trip_addtional_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripAddtionalDetailsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookup order is closure, lapDetailsColumn1, lapDetailsColumn2, lapDetailsColumn3, lapIcon,
      // number, and the first one absent is the one named in the exception.
      id = R.id.closure;
      ImageView closure = ViewBindings.findChildViewById(rootView, id);
      if (closure == null) {
        break missingId;
      }

      // header takes no lookup and leaves id unchanged. A root that is not a ConstraintLayout
      // throws ClassCastException here, after closure has already been found.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.lapDetailsColumn1;
      View lapDetailsColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (lapDetailsColumn1 == null) {
        break missingId;
      }
      // ItemTripValueSimpleBinding.bind receives the found column view, and any exception it
      // throws propagates out of this bind before the next column is checked.
      ItemTripValueSimpleBinding binding_lapDetailsColumn1 = ItemTripValueSimpleBinding.bind(lapDetailsColumn1);

      id = R.id.lapDetailsColumn2;
      View lapDetailsColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (lapDetailsColumn2 == null) {
        break missingId;
      }
      ItemTripValueSimpleBinding binding_lapDetailsColumn2 = ItemTripValueSimpleBinding.bind(lapDetailsColumn2);

      id = R.id.lapDetailsColumn3;
      View lapDetailsColumn3 = ViewBindings.findChildViewById(rootView, id);
      if (lapDetailsColumn3 == null) {
        break missingId;
      }
      ItemTripValueSimpleBinding binding_lapDetailsColumn3 = ItemTripValueSimpleBinding.bind(lapDetailsColumn3);

      id = R.id.lapIcon;
      ImageView lapIcon = ViewBindings.findChildViewById(rootView, id);
      if (lapIcon == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as header.
      return new ItemTripAddtionalDetailsBinding((ConstraintLayout) rootView, closure, header,
          binding_lapDetailsColumn1, binding_lapDetailsColumn2, binding_lapDetailsColumn3, lapIcon,
          number);
    }
    // The message carries the full resource name in package:type/entry form rather than the raw
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
