/*
 * Wraps the item_trip_overview_lap layout in typed references to its RelativeLayout root and four
 * required children: an image, an inner RelativeLayout, a button and a text view. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and builds an instance
 * only when every child is found. Otherwise it throws a NullPointerException that names the first
 * id it could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemTripOverviewLapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconTitle;

  @NonNull
  public final Button lapDetails;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemTripOverviewLapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout iconTitle, @NonNull Button lapDetails, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconTitle = iconTitle;
    this.lapDetails = lapDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewLapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewLapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies its layout params. The addView call below does the attaching, so attachToParent may
    // be true only with a non-null parent.
    View root = inflater.inflate(R.layout.item_trip_overview_lap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewLapBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconTitle;
      RelativeLayout iconTitle = ViewBindings.findChildViewById(rootView, id);
      if (iconTitle == null) {
        break missingId;
      }

      id = R.id.lapDetails;
      Button lapDetails = ViewBindings.findChildViewById(rootView, id);
      if (lapDetails == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemTripOverviewLapBinding((RelativeLayout) rootView, icon, iconTitle, lapDetails,
          title);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, a found
    // icon but an absent iconTitle leaves R.id.iconTitle here, and its full resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
