/*
 * Binds the item_trips_empty layout, a RelativeLayout root with one title text view. inflate
 * builds the tree and passes its root to bind. bind looks up that single child and either returns
 * the holder or throws a NullPointerException naming the ID.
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
 * A view binding class for the 'item_trips_empty' layout file.
 */
public final class ItemTripsEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child bind resolves, so its absence is the only way bind can fail with a missing ID.
   */
  @NonNull
  public final TextView emptyListTitle;

  private ItemTripsEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyListTitle) {
    this.rootView = rootView;
    this.emptyListTitle = emptyListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attaching to the check below, while a non-null parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_trips_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripsEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.emptyListTitle;
      TextView emptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type makes this cast throw
      // ClassCastException.
      return new ItemTripsEmptyBinding((RelativeLayout) rootView, emptyListTitle);
    }
    // The message carries the full resource name, such as
    // "com.mirizo.link2:id/emptyListTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
