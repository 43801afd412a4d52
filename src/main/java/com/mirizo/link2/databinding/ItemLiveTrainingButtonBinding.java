/*
 * Binds the item_live_training_button layout to typed fields. inflate creates the tree without
 * attaching it, then bind finds the image and title below the root and returns them together with
 * the root. A missing child ends bind with a NullPointerException naming its resource id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTrainingButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * This is the same object as the root view, not a separate child; bind assigns it from the cast
   * root.
   */
  @NonNull
  public final ConstraintLayout trainingStatusLayout;

  private ItemLiveTrainingButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView title,
      @NonNull ConstraintLayout trainingStatusLayout) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.trainingStatusLayout = trainingStatusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTrainingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTrainingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_training_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTrainingButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This field is filled with the root itself; findChildViewById searches only the views
      // beneath the root, so a lookup could never return it.
      ConstraintLayout trainingStatusLayout = (ConstraintLayout) rootView;

      return new ItemLiveTrainingButtonBinding((ConstraintLayout) rootView, image, title,
          trainingStatusLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
