/*
 * Gives typed access to the four views of the fragment_no_devices_found layout under its
 * LinearLayout root. inflate creates the layout and passes its root to bind. bind searches for
 * each child in declaration order and throws, naming the id, at the first one not found, so a
 * returned object has no null field.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentNoDevicesFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout found by id, separate from the root that getRoot returns.
   */
  @NonNull
  public final LinearLayout deviceListContainer;

  @NonNull
  public final TextView deviceNotFound;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView selectDeviceText;

  private FragmentNoDevicesFoundBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceListContainer, @NonNull TextView deviceNotFound,
      @NonNull ScrollView scrollView, @NonNull TextView selectDeviceText) {
    this.rootView = rootView;
    this.deviceListContainer = deviceListContainer;
    this.deviceNotFound = deviceNotFound;
    this.scrollView = scrollView;
    this.selectDeviceText = selectDeviceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoDevicesFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_no_devices_found, parent, false);
    // The parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoDevicesFoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so after a break id names the first missing view. For
    // example, if deviceNotFound is absent, scrollView and selectDeviceText are never searched.
    missingId: {
      id = R.id.deviceListContainer;
      LinearLayout deviceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceListContainer == null) {
        break missingId;
      }

      id = R.id.deviceNotFound;
      TextView deviceNotFound = ViewBindings.findChildViewById(rootView, id);
      if (deviceNotFound == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectDeviceText;
      TextView selectDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (selectDeviceText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views. The cast requires the layout's root to
      // be a LinearLayout.
      return new FragmentNoDevicesFoundBinding((LinearLayout) rootView, deviceListContainer,
          deviceNotFound, scrollView, selectDeviceText);
    }
    // The id is resolved to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
