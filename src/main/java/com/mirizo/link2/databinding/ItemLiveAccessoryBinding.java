/*
 * Binds the accessory card layout and exposes its battery readout, caption, info text, header
 * container and three icons as final fields. Both inflate overloads inflate
 * R.layout.item_live_accessory unattached, add it to the parent only when asked, and pass it to
 * bind. bind fetches all ten children by id under the root and builds the binding only if every
 * one of them is present. Otherwise it throws a NullPointerException that names the first id it
 * could not find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveAccessoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * batteryStatus is a container found by id just like the leaf views; the icon, unit and value
   * views are also held in fields of their own, so callers need not search inside it.
   */
  @NonNull
  public final ConstraintLayout batteryStatus;

  @NonNull
  public final ImageView batteryStatusIcon;

  @NonNull
  public final TextView batteryStatusUnit;

  @NonNull
  public final TextView batteryStatusValue;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView deviceSettings;

  @NonNull
  public final TextView generalInfos;

  @NonNull
  public final LinearLayout headData;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView imageView;

  private ItemLiveAccessoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout batteryStatus, @NonNull ImageView batteryStatusIcon,
      @NonNull TextView batteryStatusUnit, @NonNull TextView batteryStatusValue,
      @NonNull TextView caption, @NonNull ImageView deviceSettings, @NonNull TextView generalInfos,
      @NonNull LinearLayout headData, @NonNull ImageView helpIcon, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.batteryStatus = batteryStatus;
    this.batteryStatusIcon = batteryStatusIcon;
    this.batteryStatusUnit = batteryStatusUnit;
    this.batteryStatusValue = batteryStatusValue;
    this.caption = caption;
    this.deviceSettings = deviceSettings;
    this.generalInfos = generalInfos;
    this.headData = headData;
    this.helpIcon = helpIcon;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; the root is not attached at
    // this point, so root is always the card's own root view and never the parent.
    View root = inflater.inflate(R.layout.item_live_accessory, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here, so only ask for
      // attachment when a parent is given.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveAccessoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups run in field order, and each one records its id first. If, for example,
    // batteryStatusValue is missing, the block is left after the first three succeed, and the
    // exception names batteryStatusValue even when views later in the order are missing too.
    missingId: {
      id = R.id.batteryStatus;
      // findChildViewById searches the root's descendants and not the root itself, so a child
      // nested at any depth is found, but an id placed on the root is not.
      ConstraintLayout batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.batteryStatusIcon;
      ImageView batteryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusIcon == null) {
        break missingId;
      }

      id = R.id.batteryStatusUnit;
      TextView batteryStatusUnit = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusUnit == null) {
        break missingId;
      }

      id = R.id.batteryStatusValue;
      TextView batteryStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusValue == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.deviceSettings;
      ImageView deviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (deviceSettings == null) {
        break missingId;
      }

      id = R.id.generalInfos;
      TextView generalInfos = ViewBindings.findChildViewById(rootView, id);
      if (generalInfos == null) {
        break missingId;
      }

      id = R.id.headData;
      LinearLayout headData = ViewBindings.findChildViewById(rootView, id);
      if (headData == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top view must be a ConstraintLayout or
      // this line throws ClassCastException.
      return new ItemLiveAccessoryBinding((ConstraintLayout) rootView, batteryStatus,
          batteryStatusIcon, batteryStatusUnit, batteryStatusValue, caption, deviceSettings,
          generalInfos, headData, helpIcon, imageView);
    }
    // Reached only after a break, when id still holds the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
