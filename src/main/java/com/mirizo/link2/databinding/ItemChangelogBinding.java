/*
 * Holds the changelogText and image views of the item_changelog layout together with its
 * ScrollView root. The inflate methods create the layout and then call bind. bind looks up the two
 * children in order and builds the holder, or throws a NullPointerException naming the missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemChangelogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final ImageView image;

  private ItemChangelogBinding(@NonNull ScrollView rootView, @NonNull TextView changelogText,
      @NonNull ImageView image) {
    this.rootView = rootView;
    this.changelogText = changelogText;
    this.image = image;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangelogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for the root's layout params during inflation; attaching happens
   * afterwards and requires parent to be non-null when attachToParent is true.
   */
  @NonNull
  public static ItemChangelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_changelog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangelogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If changelogText is absent, the block is left with id still holding R.id.changelogText. The
    // image lookup is then never tried, and the message names changelogText.
    missingId: {
      id = R.id.changelogText;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Casts the root to ScrollView, so a layout with another root type throws
      // ClassCastException.
      return new ItemChangelogBinding((ScrollView) rootView, changelogText, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
