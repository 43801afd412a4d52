/*
 * Gives typed access to an inflated item_filter layout: a LinearLayout root holding another
 * LinearLayout, two TextViews and an included search bar. The inflate overloads end in bind, which
 * finds the four children in order, turns the search-bar view into an ItemSearchbarBinding, and
 * constructs the holder. The first absent child stops the process with a NullPointerException
 * naming it. Because the search bar is kept as its own binding, its views are reached through
 * itemSearchBar rather than directly.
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
 * A view binding class for the 'item_filter' layout file.
 */
public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final TextView filterCountLabel;

  @NonNull
  public final TextView filterStatusLabel;

  /**
   * Binding of the included search bar, built in bind from the view with the ID itemSearchBar.
   */
  @NonNull
  public final ItemSearchbarBinding itemSearchBar;

  private ItemFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout filterContainer, @NonNull TextView filterCountLabel, @NonNull TextView filterStatusLabel, @NonNull ItemSearchbarBinding itemSearchBar) {
    this.rootView = rootView;
    this.filterContainer = filterContainer;
    this.filterCountLabel = filterCountLabel;
    this.filterStatusLabel = filterStatusLabel;
    this.itemSearchBar = itemSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.filterContainer;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filterCountLabel;
      TextView filterCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterCountLabel == null) {
        break missingId;
      }

      id = R.id.filterStatusLabel;
      TextView filterStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusLabel == null) {
        break missingId;
      }

      id = R.id.itemSearchBar;
      // Looked up as a plain View because it is handed to ItemSearchbarBinding.bind rather than
      // stored directly.
      View itemSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchBar == null) {
        break missingId;
      }
      // Only runs after the search-bar view has been found. Any exception thrown by
      // ItemSearchbarBinding.bind propagates out of this bind.
      ItemSearchbarBinding binding_itemSearchBar = ItemSearchbarBinding.bind(itemSearchBar);

      return new ItemFilterBinding((LinearLayout) rootView, filterContainer, filterCountLabel, filterStatusLabel, binding_itemSearchBar);
    }
    // For example, if filterCountLabel is absent, id is R.id.filterCountLabel here and the later
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
