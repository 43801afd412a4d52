/*
 * Binds a checkable row with an image beside a CheckedTextView label, rooted in a CheckedLayout.
 * The inflate overloads create the layout and call bind. bind looks up each child in turn and
 * either builds the holder or throws a NullPointerException naming the first child it could not
 * find.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.ui.custom.CheckedLayout;
import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_single_selection_with_image' layout file.
 */
public final class ItemSingleSelectionWithImageBinding implements ViewBinding {
  @NonNull
  private final CheckedLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CheckedTextView label;

  private ItemSingleSelectionWithImageBinding(@NonNull CheckedLayout rootView, @NonNull ImageView imageView, @NonNull CheckedTextView label) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.label = label;
  }

  @Override
  @NonNull
  public CheckedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectionWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectionWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so a true value with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.item_single_selection_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectionWithImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // imageView is checked before label, so when both are absent the message names imageView.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label;
      CheckedTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Runs only when both children were found; the cast requires the root to be a CheckedLayout.
      return new ItemSingleSelectionWithImageBinding((CheckedLayout) rootView, imageView, label);
    }
    // getResourceName gives the package-qualified name of the ID that failed, for example the
    // label's entry when only the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
