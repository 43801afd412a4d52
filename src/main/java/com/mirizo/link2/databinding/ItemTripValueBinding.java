/*
 * Binds the item_trip_value layout, whose RelativeLayout root holds a divider and three text
 * views. inflate creates the tree and passes it to bind, which resolves the four children in the
 * order divider, value, valueTitle, valueUnit. The first child that is not found stops the
 * lookups, and bind throws a NullPointerException naming that ID, so a holder exists only with all
 * four views set. ItemTripsValuesBinding reuses bind on three included copies of this layout.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_trip_value' layout file.
 */
public final class ItemTripValueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup; no cast to a
   * particular subclass is made.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView valueTitle;

  @NonNull
  public final TextView valueUnit;

  private ItemTripValueBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull TextView value, @NonNull TextView valueTitle, @NonNull TextView valueUnit) {
    this.rootView = rootView;
    this.divider = divider;
    this.value = value;
    this.valueTitle = valueTitle;
    this.valueUnit = valueUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout parameters here; attaching happens on the next
    // lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trip_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripValueBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // The root cast means bind expects a RelativeLayout; any other root type fails with
      // ClassCastException, even after all children were found.
      return new ItemTripValueBinding((RelativeLayout) rootView, divider, value, valueTitle,
          valueUnit);
    }
    // For example, if divider and value exist but valueTitle does not, id still holds
    // R.id.valueTitle here, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
