/*
 * Binds the fragment_device_firmware_overlay layout to a holder of direct references to its child
 * views. The inflate overloads inflate the layout against an optional parent and pass the root to
 * bind. bind looks up each required id in turn and builds the instance only if all are found;
 * otherwise it throws, naming the first missing id. This layout has no included sub-binding, so
 * every field is a plain view reference.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDeviceFirmwareOverlayBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView changelogScrollview;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView changelogTitle;

  @NonNull
  public final TextView changelogsUrl;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button updateButton;

  /**
   * A child RelativeLayout found under its own id, separate from rootView even though both share a
   * type, so getRoot and this field must not be mixed up.
   */
  @NonNull
  public final RelativeLayout view;

  /**
   * Only bind calls this, after confirming every argument was found.
   */
  private FragmentDeviceFirmwareOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView changelogScrollview, @NonNull TextView changelogText,
      @NonNull TextView changelogTitle, @NonNull TextView changelogsUrl,
      @NonNull ImageView closeButton, @NonNull ImageView deviceImage, @NonNull TextView deviceName,
      @NonNull View divider, @NonNull TextView firmwareVersion, @NonNull Button skipButton,
      @NonNull Button updateButton, @NonNull RelativeLayout view) {
    this.rootView = rootView;
    this.changelogScrollview = changelogScrollview;
    this.changelogText = changelogText;
    this.changelogTitle = changelogTitle;
    this.changelogsUrl = changelogsUrl;
    this.closeButton = closeButton;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.divider = divider;
    this.firmwareVersion = firmwareVersion;
    this.skipButton = skipButton;
    this.updateButton = updateButton;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and not attaching: the root receives no container layout params.
   */
  @NonNull
  public static FragmentDeviceFirmwareOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFirmwareOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false so the returned view
    // is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_device_firmware_overlay, parent, false);
    // Manual attach after inflation. A null parent combined with attachToParent true fails in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFirmwareOverlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id left on the view being checked. Only the
    // first missing view in this order is reported; if closeButton and skipButton were both
    // absent, the error would name closeButton.
    missingId: {
      id = R.id.changelogScrollview;
      ScrollView changelogScrollview = ViewBindings.findChildViewById(rootView, id);
      if (changelogScrollview == null) {
        break missingId;
      }

      id = R.id.changelogText;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.changelogTitle;
      TextView changelogTitle = ViewBindings.findChildViewById(rootView, id);
      if (changelogTitle == null) {
        break missingId;
      }

      id = R.id.changelogsUrl;
      TextView changelogsUrl = ViewBindings.findChildViewById(rootView, id);
      if (changelogsUrl == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.firmwareVersion;
      TextView firmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.view;
      RelativeLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast requires the layout's top element
      // to be a RelativeLayout, or a ClassCastException is thrown.
      return new FragmentDeviceFirmwareOverlayBinding((RelativeLayout) rootView, changelogScrollview,
          changelogText, changelogTitle, changelogsUrl, closeButton, deviceImage, deviceName,
          divider, firmwareVersion, skipButton, updateButton, view);
    }
    // The numeric id becomes its package:type/entry name, so a missing R.id.view produces a
    // message ending in ":id/view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
