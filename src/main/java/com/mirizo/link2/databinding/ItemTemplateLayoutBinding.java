/*
 * Wraps the item_template_layout layout: a ConstraintLayout root with a box container, two image
 * views and a field that refers back to the root itself. bind fills these by looking up the
 * children and casting the root. The private constructor is reachable only through bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemTemplateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout boxContainer;

  @NonNull
  public final ImageView layout;

  /**
   * Same object as rootView, because bind assigns it from the cast root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final ImageView selected;

  private ItemTemplateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout boxContainer, @NonNull ImageView layout,
      @NonNull ConstraintLayout parent, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.layout = layout;
    this.parent = parent;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in the order box_container, layout, selected, so a layout missing several of
      // them reports box_container first.
      id = R.id.box_container;
      ConstraintLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.layout;
      ImageView layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // parent needs no lookup and sets no id because it is the root. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before selected is checked.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new ItemTemplateLayoutBinding((ConstraintLayout) rootView, boxContainer, layout,
          parent, selected);
    }
    // getResourceName turns the numeric id into its full resource name for the message, which is
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
