/*
 * Binds one accessory row layout with a LinearLayout root, two TextViews and two ImageViews.
 * Inflation ends in bind, which searches the four children in a fixed order under the root. A
 * missing one stops the search, and only that first gap is named in the thrown
 * NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for one accessory row: image, name, sub name and the cloud marker.
 */
public final class ItemSigmaAccessoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.accessoryName, the first id checked.
   */
  @NonNull
  public final TextView accessoryName;

  /**
   * Found by R.id.accessorySubname, checked second.
   */
  @NonNull
  public final TextView accessorySubname;

  /**
   * ImageView found by R.id.cloudAccessoryImageView, checked third.
   */
  @NonNull
  public final ImageView cloudAccessoryImageView;

  /**
   * ImageView found by R.id.imageView, checked last.
   */
  @NonNull
  public final ImageView imageView;

  private ItemSigmaAccessoryBinding(@NonNull LinearLayout rootView, @NonNull TextView accessoryName, @NonNull TextView accessorySubname, @NonNull ImageView cloudAccessoryImageView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.accessoryName = accessoryName;
    this.accessorySubname = accessorySubname;
    this.cloudAccessoryImageView = cloudAccessoryImageView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSigmaAccessoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSigmaAccessoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only lends layout parameters.
    View root = inflater.inflate(R.layout.item_sigma_accessory, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSigmaAccessoryBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accessoryName;
      TextView accessoryName = ViewBindings.findChildViewById(rootView, id);
      if (accessoryName == null) {
        break missingId;
      }

      id = R.id.accessorySubname;
      TextView accessorySubname = ViewBindings.findChildViewById(rootView, id);
      if (accessorySubname == null) {
        break missingId;
      }

      // Suppose both text views are found but cloudAccessoryImageView is not. The block exits with
      // id set to R.id.cloudAccessoryImageView, and imageView is never searched.
      id = R.id.cloudAccessoryImageView;
      ImageView cloudAccessoryImageView = ViewBindings.findChildViewById(rootView, id);
      if (cloudAccessoryImageView == null) {
        break missingId;
      }

      // Reached only when the three earlier lookups succeeded. If this one fails, the message
      // names R.id.imageView.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Every child is non-null here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ItemSigmaAccessoryBinding((LinearLayout) rootView, accessoryName, accessorySubname, cloudAccessoryImageView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
