/*
 * Wraps a layout that is a single root View with no children to bind, so bind only null-checks the
 * root and stores it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirizo.link2.R;

/**
 * Binding for item_separator: one divider line.
 */
public final class ItemSeparatorBinding implements ViewBinding {
  /**
   * Typed as plain View, so getRoot returns the root as whatever view class the layout declares.
   */
  @NonNull
  private final View rootView;

  private ItemSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeparatorBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is rejected here rather than
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemSeparatorBinding((View) rootView);
  }
}
