/*
 * Exposes the children of an inflated item_guidance_layout LinearLayout: a ConstraintLayout, an
 * ImageView and a TextView. inflate and bind are the only ways to get an instance. bind looks up
 * guidanceLayout, image and title in that order and throws on the first one missing. The fields
 * are final and fixed at construction, so later changes made through them act on the same views
 * the inflated layout contains.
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

/**
 * Binding for item_guidance_layout: a title above the device image; guidance buttons are added to
 * guidanceLayout over the image.
 */
public final class ItemGuidanceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ConstraintLayout, so it can be used as one without a cast.
   */
  @NonNull
  public final ConstraintLayout guidanceLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private ItemGuidanceLayoutBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout guidanceLayout, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.guidanceLayout = guidanceLayout;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuidanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuidanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps root as this layout's own root for bind; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.item_guidance_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuidanceLayoutBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.guidanceLayout;
      ConstraintLayout guidanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (guidanceLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemGuidanceLayoutBinding((LinearLayout) rootView, guidanceLayout, image, title);
    }
    // If guidanceLayout is absent, neither image nor title is looked up and the message names
    // guidanceLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
