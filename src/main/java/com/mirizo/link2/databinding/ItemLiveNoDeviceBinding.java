/*
 * Binds the card shown when no device is present; it holds an add-device button, a caption and a
 * message text. The inflate overloads build it from R.layout.item_live_no_device and pass the root
 * to bind. bind resolves the three children by id and throws, naming the first one it cannot find,
 * if any of them is absent.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveNoDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addDevice;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextView message;

  private ItemLiveNoDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button addDevice,
      @NonNull TextView caption, @NonNull TextView message) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.caption = caption;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveNoDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveNoDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, with the parent used only for layout params, so the value
    // passed to bind is always the card and never the parent.
    View root = inflater.inflate(R.layout.item_live_no_device, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent; passing attachToParent true with a null parent fails
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveNoDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order addDevice, caption, message, and id is updated before each lookup,
    // so a missing message is reported only if the first two were found.
    missingId: {
      id = R.id.addDevice;
      Button addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast unchecked, so the layout's top view must be a ConstraintLayout.
      return new ItemLiveNoDeviceBinding((ConstraintLayout) rootView, addDevice, caption, message);
    }
    // The error text joins the fixed prefix with the resource name looked up from the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
