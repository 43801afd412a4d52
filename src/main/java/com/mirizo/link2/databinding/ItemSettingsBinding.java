/*
 * Binds one settings row layout that has a LinearLayout root. Both inflate overloads produce the
 * root and defer to bind. bind resolves four children in a fixed order and passes them to the
 * private constructor. Any absent id ends the search, and that id is reported by its resource
 * name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for one settings menu row: icon, title and the count indicator.
 */
public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImageView found by R.id.imageView, the first child bind checks.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Found by R.id.symbolIndicatorCount. It is looked up before symbolIndicatorLayout, so a layout
   * missing both reports the count view.
   */
  @NonNull
  public final TextView symbolIndicatorCount;

  /**
   * FrameLayout found by R.id.symbolIndicatorLayout, third in lookup order.
   */
  @NonNull
  public final FrameLayout symbolIndicatorLayout;

  /**
   * TextView found by R.id.titleTextView, searched only after the other three are found.
   */
  @NonNull
  public final TextView titleTextView;

  private ItemSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView symbolIndicatorCount, @NonNull FrameLayout symbolIndicatorLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.symbolIndicatorCount = symbolIndicatorCount;
    this.symbolIndicatorLayout = symbolIndicatorLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only lends layout parameters.
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.symbolIndicatorCount;
      TextView symbolIndicatorCount = ViewBindings.findChildViewById(rootView, id);
      if (symbolIndicatorCount == null) {
        break missingId;
      }

      // Suppose imageView and symbolIndicatorCount are present but symbolIndicatorLayout is
      // absent. The block then exits with id equal to R.id.symbolIndicatorLayout, and
      // titleTextView is never searched.
      id = R.id.symbolIndicatorLayout;
      FrameLayout symbolIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (symbolIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All four children are non-null here. The cast fails with ClassCastException unless the
      // root is a LinearLayout.
      return new ItemSettingsBinding((LinearLayout) rootView, imageView, symbolIndicatorCount, symbolIndicatorLayout, titleTextView);
    }
    // getResourceName turns the int id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
