/*
 * Binds the item_two_line_with_icon layout, a RelativeLayout root holding an icon image and two
 * text views. inflate builds the tree and hands its root to bind. bind finds icon, subtitle and
 * title in that order; when all three exist it returns the holder, otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_two_line_with_icon' layout file.
 */
public final class ItemTwoLineWithIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first, so a missing icon is the one reported even if the text views are also absent.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemTwoLineWithIconBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTwoLineWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTwoLineWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false with the parent keeps the parent's layout parameters for the root but leaves
    // attaching to the attachToParent check.
    View root = inflater.inflate(R.layout.item_two_line_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTwoLineWithIconBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; only then is the holder returned.
      return new ItemTwoLineWithIconBinding((RelativeLayout) rootView, icon, subtitle, title);
    }
    // id still holds the lookup that failed, for example R.id.title when icon and subtitle were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
