/*
 * Binds the selectable option layout, which has a LinearLayout root with a nested LinearLayout and
 * two TextViews. bind checks the three children in a fixed order and stops at the first gap. Once
 * one is missing, the later ones are not searched.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_selectable_option' layout file.
 */
public final class ItemSelectableOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout found by R.id.container under the root, and the first child bind looks up.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * TextView found by R.id.filterTitle, looked up second.
   */
  @NonNull
  public final TextView filterTitle;

  /**
   * TextView found by R.id.filterTitleValue, looked up last.
   */
  @NonNull
  public final TextView filterTitleValue;

  private ItemSelectableOptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView filterTitle, @NonNull TextView filterTitleValue) {
    this.rootView = rootView;
    this.container = container;
    this.filterTitle = filterTitle;
    this.filterTitleValue = filterTitleValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectableOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectableOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself, so parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.item_selectable_option, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectableOptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // Suppose container and filterTitle are found but filterTitleValue is not. The block is then
      // left with id set to R.id.filterTitleValue, and that name goes into the exception message.
      id = R.id.filterTitleValue;
      TextView filterTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (filterTitleValue == null) {
        break missingId;
      }

      // All three children are non-null here. The cast throws ClassCastException unless the root
      // is a LinearLayout.
      return new ItemSelectableOptionBinding((LinearLayout) rootView, container, filterTitle, filterTitleValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
