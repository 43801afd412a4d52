/*
 * Holds typed references to the views of the item_live_training_accessory layout. inflate builds
 * the view tree and passes it to bind, which finds the name text, the battery icon and the battery
 * status text below the root and wraps them, with the root, in one immutable object. bind checks
 * the three children in a fixed order and stops at the first one that is missing, so a layout
 * lacking any of them fails with an exception naming that id rather than giving a binding with
 * null fields.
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

public final class ItemLiveTrainingAccessoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessoryName;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final TextView batteryStatus;

  private ItemLiveTrainingAccessoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessoryName, @NonNull ImageView batteryIcon,
      @NonNull TextView batteryStatus) {
    this.rootView = rootView;
    this.accessoryName = accessoryName;
    this.batteryIcon = batteryIcon;
    this.batteryStatus = batteryStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTrainingAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTrainingAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while asking the inflater not to attach lets the root get layout params that
    // fit that parent; attaching, when wanted, is done by hand on the next line, and a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_live_training_accessory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTrainingAccessoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the missing view; if
    // batteryIcon is absent, for example, the exception reports the batteryIcon resource name.
    missingId: {
      id = R.id.accessoryName;
      TextView accessoryName = ViewBindings.findChildViewById(rootView, id);
      if (accessoryName == null) {
        break missingId;
      }

      id = R.id.batteryIcon;
      ImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.batteryStatus;
      TextView batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemLiveTrainingAccessoryBinding((ConstraintLayout) rootView, accessoryName,
          batteryIcon, batteryStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
