/*
 * Binds the fragment_connection_cloud_duration_hint layout: a close image button and a
 * LinearLayout holding the hint, under a FrameLayout root. The inflate overloads inflate the
 * layout and pass its root to bind, which also accepts a root inflated elsewhere. bind finds both
 * children in turn and builds the binding only if both exist; otherwise it throws a
 * NullPointerException that names the missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for the SIGMA cloud sync duration hint: a layout with a close button.
 */
public final class FragmentConnectionCloudDurationHintBinding implements ViewBinding {
  /**
   * The FrameLayout root returned by getRoot; both public fields lie beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout durationHintLayout;

  /**
   * Called only by bind after both lookups succeed.
   */
  private FragmentConnectionCloudDurationHintBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton, @NonNull LinearLayout durationHintLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.durationHintLayout = durationHintLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionCloudDurationHintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionCloudDurationHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the hint's root view itself; attaching is a separate step and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connection_cloud_duration_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionCloudDurationHintBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // closeButton is checked before durationHintLayout, so if both are missing, closeButton is the
    // id reported.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.durationHintLayout;
      LinearLayout durationHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationHintLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a different type throws ClassCastException.
      return new FragmentConnectionCloudDurationHintBinding((FrameLayout) rootView, closeButton, durationHintLayout);
    }
    // The stored id is resolved to its package:type/entry name so the error identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
