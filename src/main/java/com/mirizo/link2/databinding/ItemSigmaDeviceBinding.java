/*
 * Binds one device row layout with a LinearLayout root holding two ImageViews, two TextViews and a
 * RadioButton. Both inflate overloads produce the root and call bind. bind checks the five
 * children one after another and builds the holder only when every lookup succeeds. The first
 * missing id ends the search and is named in the exception.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for one device row: image, name, type name, the cloud marker and the radio button.
 */
public final class ItemSigmaDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImageView found by R.id.cloudDeviceImageView, the first child checked.
   */
  @NonNull
  public final ImageView cloudDeviceImageView;

  /**
   * Found by R.id.deviceName, checked second.
   */
  @NonNull
  public final TextView deviceName;

  /**
   * Found by R.id.deviceTypeName, checked third.
   */
  @NonNull
  public final TextView deviceTypeName;

  /**
   * ImageView found by R.id.imageView, checked fourth.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Found by R.id.radioButton, the last child checked.
   */
  @NonNull
  public final RadioButton radioButton;

  private ItemSigmaDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView cloudDeviceImageView, @NonNull TextView deviceName, @NonNull TextView deviceTypeName, @NonNull ImageView imageView, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.cloudDeviceImageView = cloudDeviceImageView;
    this.deviceName = deviceName;
    this.deviceTypeName = deviceTypeName;
    this.imageView = imageView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSigmaDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSigmaDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_sigma_device, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSigmaDeviceBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cloudDeviceImageView;
      ImageView cloudDeviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (cloudDeviceImageView == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceTypeName;
      TextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      // If this lookup fails after the first three succeed, id stays R.id.imageView. radioButton
      // is then never searched.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radioButton;
      // A view of another class under R.id.radioButton throws ClassCastException at this
      // assignment instead of reaching the null check.
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // All five children are non-null here. The cast throws ClassCastException unless the root is
      // a LinearLayout.
      return new ItemSigmaDeviceBinding((LinearLayout) rootView, cloudDeviceImageView, deviceName, deviceTypeName, imageView, radioButton);
    }
    // Runs only after a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
