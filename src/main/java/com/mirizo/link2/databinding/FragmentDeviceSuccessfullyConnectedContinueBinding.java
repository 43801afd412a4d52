/*
 * Gives typed access to the continue button, message text and image of the
 * fragment_device_successfully_connected_continue layout. Both inflate methods hand their root to
 * bind. bind looks up the three views by id in a fixed order and builds an instance only if all
 * are present. Otherwise it throws with the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for the device-connected screen after pairing: the device image, the message and the
 * continue button.
 */
public final class FragmentDeviceSuccessfullyConnectedContinueBinding implements ViewBinding {
  /**
   * Held for getRoot. bind casts rootView to LinearLayout, so the layout must have one at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView deviceSuccessfullyConnected;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so instances exist only after bind has found all three views.
   */
  private FragmentDeviceSuccessfullyConnectedContinueBinding(@NonNull LinearLayout rootView, @NonNull Button continueButton, @NonNull TextView deviceSuccessfullyConnected, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.deviceSuccessfullyConnected = deviceSuccessfullyConnected;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedContinueBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedContinueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root instead of the parent, which bind
    // needs; the parent only provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_device_successfully_connected_continue, parent, false);
    // When this is true, parent must be non-null, since addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedContinueBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // The button is checked first, then the text, then the image; the first absent one is what
      // gets reported.
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.deviceSuccessfullyConnected;
      TextView deviceSuccessfullyConnected = ViewBindings.findChildViewById(rootView, id);
      if (deviceSuccessfullyConnected == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // All three views were found, so the instance is built with the cast root.
      return new FragmentDeviceSuccessfullyConnectedContinueBinding((LinearLayout) rootView, continueButton, deviceSuccessfullyConnected, imageView);
    }
    // Only reached through a break; a missing button gives "Missing required view with ID:
    // <package>:id/continueButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
