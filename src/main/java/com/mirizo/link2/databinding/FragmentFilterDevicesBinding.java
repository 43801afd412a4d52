/*
 * Gives typed access to the device item container, scroll view and toolbar include of the
 * fragment_filter_devices layout. Both inflate methods end in bind. bind looks up each child by
 * id, wraps the toolbar view in its own binding, and returns an instance only when all three are
 * found.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'fragment_filter_devices' layout file.
 */
public final class FragmentFilterDevicesBinding implements ViewBinding {
  /**
   * Held for getRoot; bind casts rootView to ConstraintLayout, so the layout's top element must be
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout deviceItems;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Called only from bind, once every lookup has returned a non-null view.
   */
  private FragmentFilterDevicesBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout deviceItems, @NonNull NestedScrollView scrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.deviceItems = deviceItems;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached; the caller puts getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, not the parent, which bind must
    // search; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_filter_devices, parent, false);
    // parent must be non-null whenever this flag is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // deviceItems is stored as a plain LinearLayout, found by id like the other views under the
      // root.
      id = R.id.deviceItems;
      LinearLayout deviceItems = ViewBindings.findChildViewById(rootView, id);
      if (deviceItems == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped in its own binding, built from the view found here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast to ConstraintLayout happens only after all three lookups succeed.
      return new FragmentFilterDevicesBinding((ConstraintLayout) rootView, deviceItems, scrollView, binding_toolbar);
    }
    // Only a break leads here, with id naming the failed lookup; e.g. a missing scroll view gives
    // "Missing required view with ID: <package>:id/scrollView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
