/*
 * Binds the search bar layout, which has a FrameLayout root holding a TextInputLayout and a
 * TextInputEditText. Inflation passes the root to bind. bind looks up etSearch first and
 * layoutSearch second, and the first id that is absent is the one named in the thrown exception.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_searchbar' layout file.
 */
public final class ItemSearchbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Text field found by R.id.etSearch. It is non-null whenever the binding exists.
   */
  @NonNull
  public final TextInputEditText etSearch;

  /**
   * Found by R.id.layoutSearch and looked up after etSearch.
   */
  @NonNull
  public final TextInputLayout layoutSearch;

  private ItemSearchbarBinding(@NonNull FrameLayout rootView, @NonNull TextInputEditText etSearch, @NonNull TextInputLayout layoutSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.layoutSearch = layoutSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so a given parent only shapes the layout parameters.
    View root = inflater.inflate(R.layout.item_searchbar, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // Setting id before each lookup lets the code after the block name the right view. For
      // example, if etSearch exists but layoutSearch does not, id is R.id.layoutSearch when the
      // block is left.
      id = R.id.layoutSearch;
      TextInputLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      return new ItemSearchbarBinding((FrameLayout) rootView, etSearch, layoutSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
