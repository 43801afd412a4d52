/*
 * Binds the item_routing_search_item layout, giving typed access to its address text, a constraint
 * Barrier, a divider and five images including cancel, reorder and dot markers. bind resolves all
 * eight children by ID under the ConstraintLayout root, in alphabetical field order. It returns a
 * binding only if none is missing. Both inflate overloads create the tree and delegate to bind, so
 * all three entry points share the same validation.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemRoutingSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  /**
   * A ConstraintLayout helper rather than a drawn widget. It still sits in the hierarchy under its
   * own ID, which is why the lookup finds it.
   */
  @NonNull
  public final Barrier buttons;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView dotsBottom;

  @NonNull
  public final ImageView dotsTop;

  @NonNull
  public final ImageView icReorder;

  @NonNull
  public final ImageView icon;

  /**
   * Private: the eight views arrive from bind already checked for null.
   */
  private ItemRoutingSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView address, @NonNull Barrier buttons, @NonNull ImageView cancel,
      @NonNull View divider, @NonNull ImageView dotsBottom, @NonNull ImageView dotsTop,
      @NonNull ImageView icReorder, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.address = address;
    this.buttons = buttons;
    this.cancel = cancel;
    this.divider = divider;
    this.dotsBottom = dotsBottom;
    this.dotsTop = dotsTop;
    this.icReorder = icReorder;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoutingSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoutingSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View is the new root, which bind needs; attaching, if
    // requested, happens next.
    View root = inflater.inflate(R.layout.item_routing_search_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which the one-argument overload never passes;
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoutingSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives all eight lookups one shared throw path: each failed check breaks
    // out with id still set to the ID just tried. If only icon is missing, seven views are found
    // and then discarded, and the message names R.id.icon.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.buttons;
      // The generic lookup is cast to Barrier here, so a view of another class with this ID causes
      // a ClassCastException instead of the missing-ID path.
      Barrier buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotsBottom;
      ImageView dotsBottom = ViewBindings.findChildViewById(rootView, id);
      if (dotsBottom == null) {
        break missingId;
      }

      id = R.id.dotsTop;
      ImageView dotsTop = ViewBindings.findChildViewById(rootView, id);
      if (dotsTop == null) {
        break missingId;
      }

      id = R.id.icReorder;
      ImageView icReorder = ViewBindings.findChildViewById(rootView, id);
      if (icReorder == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails this cast.
      return new ItemRoutingSearchItemBinding((ConstraintLayout) rootView, address, buttons, cancel,
          divider, dotsBottom, dotsTop, icReorder, icon);
    }
    // The message carries the full name, e.g. "com.mirizo.link2:id/icReorder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
