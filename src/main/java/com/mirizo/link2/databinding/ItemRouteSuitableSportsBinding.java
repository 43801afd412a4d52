/*
 * Binds the item_route_suitable_sports layout, which holds an AutoFitRecyclerView and a TextView
 * under a LinearLayout root. bind requires both children, checking suitableSports first, and
 * returns a holder of final references. inflate only creates the tree before calling bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.AutoFitRecyclerView;

public final class ItemRouteSuitableSportsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AutoFitRecyclerView, so the layout's view with this ID must be that class, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final AutoFitRecyclerView suitableSports;

  @NonNull
  public final TextView suitableSportsEmpty;

  private ItemRouteSuitableSportsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoFitRecyclerView suitableSports, @NonNull TextView suitableSportsEmpty) {
    this.rootView = rootView;
    this.suitableSports = suitableSports;
    this.suitableSportsEmpty = suitableSportsEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteSuitableSportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteSuitableSportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent; attachment,
    // if asked for, follows.
    View root = inflater.inflate(R.layout.item_route_suitable_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteSuitableSportsBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the ID last tried, which is the missing one. If both children
    // are absent, only suitableSports is reported.
    missingId: {
      id = R.id.suitableSports;
      AutoFitRecyclerView suitableSports = ViewBindings.findChildViewById(rootView, id);
      if (suitableSports == null) {
        break missingId;
      }

      id = R.id.suitableSportsEmpty;
      TextView suitableSportsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (suitableSportsEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemRouteSuitableSportsBinding((LinearLayout) rootView, suitableSports,
          suitableSportsEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
