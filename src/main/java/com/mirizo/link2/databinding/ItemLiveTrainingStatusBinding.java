/*
 * Binds the item_live_training_status layout. inflate creates the view tree and bind collects four
 * text and image children plus the root, which is exposed twice: as the private root and as
 * trainingStatusLayout. bind checks the children in field order and throws on the first missing
 * one, so callers get either a binding with every field set or an exception naming the absent id.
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

public final class ItemLiveTrainingStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView trainingStatus;

  @NonNull
  public final ImageView trainingStatusImage;

  /**
   * Refers to the same ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout trainingStatusLayout;

  @NonNull
  public final TextView trainingText;

  @NonNull
  public final TextView trainingWaitingForDeviceStatus;

  private ItemLiveTrainingStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView trainingStatus, @NonNull ImageView trainingStatusImage,
      @NonNull ConstraintLayout trainingStatusLayout, @NonNull TextView trainingText,
      @NonNull TextView trainingWaitingForDeviceStatus) {
    this.rootView = rootView;
    this.trainingStatus = trainingStatus;
    this.trainingStatusImage = trainingStatusImage;
    this.trainingStatusLayout = trainingStatusLayout;
    this.trainingText = trainingText;
    this.trainingWaitingForDeviceStatus = trainingWaitingForDeviceStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTrainingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTrainingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that fit the parent;
    // a true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_live_training_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTrainingStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break carries the latest id to the error path; with
    // trainingText missing, the message ends in that entry's resource name.
    missingId: {
      id = R.id.trainingStatus;
      TextView trainingStatus = ViewBindings.findChildViewById(rootView, id);
      if (trainingStatus == null) {
        break missingId;
      }

      id = R.id.trainingStatusImage;
      ImageView trainingStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (trainingStatusImage == null) {
        break missingId;
      }

      // Taken from the root by cast with no null check, because findChildViewById never returns
      // the root itself; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout trainingStatusLayout = (ConstraintLayout) rootView;

      id = R.id.trainingText;
      TextView trainingText = ViewBindings.findChildViewById(rootView, id);
      if (trainingText == null) {
        break missingId;
      }

      id = R.id.trainingWaitingForDeviceStatus;
      TextView trainingWaitingForDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (trainingWaitingForDeviceStatus == null) {
        break missingId;
      }

      return new ItemLiveTrainingStatusBinding((ConstraintLayout) rootView, trainingStatus,
          trainingStatusImage, trainingStatusLayout, trainingText, trainingWaitingForDeviceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
