/*
 * Binds the fragment_settings layout to two typed fields: an included device-item subtree wrapped
 * in SettingsDeviceItemBinding, and a RecyclerView, with the root reached through getRoot. inflate
 * feeds bind, which throws a NullPointerException naming the first missing id instead of returning
 * a partial binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsDeviceItemBinding deviceItem;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsDeviceItemBinding deviceItem, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.deviceItem = deviceItem;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that bind receives the inflated root, not the parent;
    // attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    missingId: {
      id = R.id.deviceItem;
      View deviceItem = ViewBindings.findChildViewById(rootView, id);
      if (deviceItem == null) {
        break missingId;
      }
      // The included layout is bound before the RecyclerView is looked up. A failure inside
      // SettingsDeviceItemBinding.bind is therefore reported first, with its own inner id.
      SettingsDeviceItemBinding binding_deviceItem = SettingsDeviceItemBinding.bind(deviceItem);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentSettingsBinding((LinearLayout) rootView, binding_deviceItem, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
