/*
 * Binds the item_two_line layout, a LinearLayout root with three text views: infoText, subtitle
 * and title. inflate creates the tree and passes its root to bind. bind looks the three up in that
 * order and builds the holder only when all are found; the first absent one makes bind throw a
 * NullPointerException carrying its resource name.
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
 * A view binding class for the 'item_two_line' layout file.
 */
public final class ItemTwoLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind looks up infoText, then subtitle, then title; this order decides which ID is reported
   * when several are missing.
   */
  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemTwoLineBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTwoLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: with no parent there are no parent layout parameters and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTwoLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_two_line, parent, false);
    // Only here is the root added to parent, which must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTwoLineBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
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

      // The root cast requires a LinearLayout; any other root type throws ClassCastException.
      return new ItemTwoLineBinding((LinearLayout) rootView, infoText, subtitle, title);
    }
    // For example, if subtitle and title are both missing, id is R.id.subtitle, because the lookup
    // stopped there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
