/*
 * Binds the routing_chip layout: a ConstraintLayout root holding a CardView, an ImageView and a
 * TextView. inflate builds the tree and hands its root to bind. bind finds the three children by
 * id, in that order, and creates the binding, or throws a NullPointerException naming the first
 * missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class RoutingChipBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private RoutingChipBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardview,
      @NonNull ImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutingChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Each call returns a new detached tree; a view can have only one parent, so each binding
    // serves one chip, and callers inflate again for each chip they show.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutingChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the chip's root, which bind expects; parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.routing_chip, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutingChipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new RoutingChipBinding((ConstraintLayout) rootView, cardview, image, text);
    }
    // With ids checked as cardview, image, text, a layout lacking both image and text reports only
    // image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
