/*
 * Binds a settings row layout with a LinearLayout root, two TextViews and a Switch. Both inflate
 * overloads end in bind. bind looks up subtitle, then switchValue, then title, so a layout lacking
 * several of them reports only the earliest in that order.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for item_settings_multiple_line_switch: title and subtitle beside a switch.
 */
public final class ItemSettingsMultipleLineSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TextView found by R.id.subtitle, the first id bind checks.
   */
  @NonNull
  public final TextView subtitle;

  /**
   * An android.widget.Switch found by R.id.switchValue.
   */
  @NonNull
  public final Switch switchValue;

  /**
   * TextView found by R.id.title, checked last.
   */
  @NonNull
  public final TextView title;

  private ItemSettingsMultipleLineSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitle, @NonNull Switch switchValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.switchValue = switchValue;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsMultipleLineSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsMultipleLineSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout parameters.
    View root = inflater.inflate(R.layout.item_settings_multiple_line_switch, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsMultipleLineSwitchBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.switchValue;
      // findChildViewById is typed by the assignment. If a view under this id is not a Switch, a
      // ClassCastException is thrown here rather than the missing-view exception.
      Switch switchValue = ViewBindings.findChildViewById(rootView, id);
      if (switchValue == null) {
        break missingId;
      }

      // Reached only after subtitle and switchValue are both found. If title alone is missing, the
      // message names R.id.title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemSettingsMultipleLineSwitchBinding((LinearLayout) rootView, subtitle, switchValue, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
