/*
 * Holds the views of an inflated item_device_appearance item: a CheckedLayout root with an
 * ImageView and a TextView inside. inflate always inflates the layout detached and, if asked, adds
 * the root to the parent itself before delegating to bind. bind looks up appearanceImage and then
 * label, and builds the binding only when both exist.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CheckedLayout;

/**
 * Binding for one device appearance (colour) choice: image and label.
 */
public final class ItemDeviceAppearanceBinding implements ViewBinding {
  @NonNull
  private final CheckedLayout rootView;

  @NonNull
  public final ImageView appearanceImage;

  @NonNull
  public final TextView label;

  private ItemDeviceAppearanceBinding(@NonNull CheckedLayout rootView, @NonNull ImageView appearanceImage, @NonNull TextView label) {
    this.rootView = rootView;
    this.appearanceImage = appearanceImage;
    this.label = label;
  }

  @Override
  @NonNull
  public CheckedLayout getRoot() {
    // Returns the CheckedLayout type rather than a plain View, so callers can use its own methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static ItemDeviceAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens below, so that bind
    // always receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_device_appearance, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceAppearanceBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appearanceImage;
      ImageView appearanceImage = ViewBindings.findChildViewById(rootView, id);
      if (appearanceImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root must be a CheckedLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ItemDeviceAppearanceBinding((CheckedLayout) rootView, appearanceImage, label);
    }
    // For example, a layout without label passes the appearanceImage check and leaves id at
    // R.id.label, so the message names label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
