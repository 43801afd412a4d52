/*
 * Gives access to an inflated item_lap_detail_control RelativeLayout with two ImageButtons,
 * nextLap and prevLap, and a title TextView. All instances come from bind, either directly or
 * through inflate. bind looks up the three children in the order nextLap, prevLap, title, and
 * either constructs the holder or throws naming the first absent one. The holder sets no listeners
 * itself, so any tap handling has to be attached to the button fields by the caller.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_lap_detail_control' layout file.
 */
public final class ItemLapDetailControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton nextLap;

  @NonNull
  public final ImageButton prevLap;

  @NonNull
  public final TextView title;

  private ItemLapDetailControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton nextLap, @NonNull ImageButton prevLap, @NonNull TextView title) {
    this.rootView = rootView;
    this.nextLap = nextLap;
    this.prevLap = prevLap;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returned as RelativeLayout, matching the cast in bind.
    return rootView;
  }

  @NonNull
  public static ItemLapDetailControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLapDetailControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's own root; parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.item_lap_detail_control, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLapDetailControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.nextLap;
      ImageButton nextLap = ViewBindings.findChildViewById(rootView, id);
      if (nextLap == null) {
        break missingId;
      }

      id = R.id.prevLap;
      ImageButton prevLap = ViewBindings.findChildViewById(rootView, id);
      if (prevLap == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new ItemLapDetailControlBinding((RelativeLayout) rootView, nextLap, prevLap, title);
    }
    // For example, a layout without prevLap leaves id at R.id.prevLap, so the message ends in
    // id/prevLap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
