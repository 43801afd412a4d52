/*
 * Binds the sharing item layout, which has a LinearLayout root holding a ProgressBar, an ImageView
 * and a TextView. Both inflate overloads produce the root and pass it to bind. bind resolves the
 * three children in a fixed order and builds the holder only when all are present. Otherwise it
 * throws with the first missing id's resource name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_sharing' layout file.
 */
public final class ItemSharingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ProgressBar resolved first in bind, so it is the one reported if every child is absent.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * ImageView found by R.id.sharingItemImageView, looked up second.
   */
  @NonNull
  public final ImageView sharingItemImageView;

  /**
   * TextView found by R.id.sharingItemTitle, looked up last.
   */
  @NonNull
  public final TextView sharingItemTitle;

  private ItemSharingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loadingIndicator, @NonNull ImageView sharingItemImageView, @NonNull TextView sharingItemTitle) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.sharingItemImageView = sharingItemImageView;
    this.sharingItemTitle = sharingItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_sharing, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, and then a null parent throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.sharingItemImageView;
      ImageView sharingItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemImageView == null) {
        break missingId;
      }

      // With the progress bar and image found but this title missing, the block is left holding
      // R.id.sharingItemTitle. The exception then names that id.
      id = R.id.sharingItemTitle;
      TextView sharingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharingItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new ItemSharingBinding((LinearLayout) rootView, loadingIndicator, sharingItemImageView, sharingItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
