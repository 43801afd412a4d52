/*
 * Gives typed access to the message text and image of the fragment_device_successfully_connected
 * layout. The inflate methods build the tree and call bind. bind finds both views by id and
 * throws, naming the first one missing, instead of returning a partial binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for the setup wizard's device-connected screen: the device image and the message.
 */
public final class FragmentDeviceSuccessfullyConnectedBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast needs the layout's top element to be a LinearLayout, else a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceSuccessfullyConnected;

  @NonNull
  public final ImageView imageView;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private FragmentDeviceSuccessfullyConnectedBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceSuccessfullyConnected, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.deviceSuccessfullyConnected = deviceSuccessfullyConnected;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than the parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.fragment_device_successfully_connected, parent, false);
    // The parent must be non-null when this is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSuccessfullyConnectedBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      // The text is looked up first, so if both views are missing, its id is the one reported.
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

      // Both lookups succeeded, so the cast root and the two views form the instance.
      return new FragmentDeviceSuccessfullyConnectedBinding((LinearLayout) rootView, deviceSuccessfullyConnected, imageView);
    }
    // Reached only by break; a missing image gives "Missing required view with ID:
    // <package>:id/imageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
