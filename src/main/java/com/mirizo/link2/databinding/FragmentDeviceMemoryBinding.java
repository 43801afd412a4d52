/*
 * Holds the views of the fragment_device_memory layout. These include a ProgressBar and its
 * percent text, status and hint texts, a RecyclerView with a text for the empty list, a loading
 * FrameLayout, a reset button and an included toolbar. The inflate overloads inflate the layout
 * and call bind. bind resolves each required id in order and binds the toolbar through
 * ToolbarBinding; it throws naming the first absent id, and otherwise builds the holder with all
 * fourteen child references.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDeviceMemoryBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final TextView memoryHint;

  @NonNull
  public final ProgressBar memoryPercentView;

  @NonNull
  public final TextView memoryStatus;

  @NonNull
  public final View navigationBarShadow;

  @NonNull
  public final TextView percentTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button resetButton;

  /**
   * A nested binding for the included toolbar layout, not a View, so callers reach the toolbar's
   * children through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LinearLayout topContent;

  @NonNull
  public final TextView tvEmptyList;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentDeviceMemoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull TextView deviceTitle, @NonNull ImageView ivDevice,
      @NonNull FrameLayout loadingView, @NonNull TextView memoryHint,
      @NonNull ProgressBar memoryPercentView, @NonNull TextView memoryStatus,
      @NonNull View navigationBarShadow, @NonNull TextView percentTextView,
      @NonNull RecyclerView recyclerView, @NonNull Button resetButton, @NonNull ToolbarBinding toolbar,
      @NonNull LinearLayout topContent, @NonNull TextView tvEmptyList) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.deviceTitle = deviceTitle;
    this.ivDevice = ivDevice;
    this.loadingView = loadingView;
    this.memoryHint = memoryHint;
    this.memoryPercentView = memoryPercentView;
    this.memoryStatus = memoryStatus;
    this.navigationBarShadow = navigationBarShadow;
    this.percentTextView = percentTextView;
    this.recyclerView = recyclerView;
    this.resetButton = resetButton;
    this.toolbar = toolbar;
    this.topContent = topContent;
    this.tvEmptyList = tvEmptyList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static FragmentDeviceMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so this returns the layout root itself, which bind requires;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_device_memory, parent, false);
    // Attaching happens here instead. A null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceMemoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block with id still set to the view being
    // checked. Only the first missing view in this order is reported: with both memoryHint and
    // tvEmptyList absent, the message names memoryHint.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.deviceTitle;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.memoryHint;
      TextView memoryHint = ViewBindings.findChildViewById(rootView, id);
      if (memoryHint == null) {
        break missingId;
      }

      id = R.id.memoryPercentView;
      ProgressBar memoryPercentView = ViewBindings.findChildViewById(rootView, id);
      if (memoryPercentView == null) {
        break missingId;
      }

      id = R.id.memoryStatus;
      TextView memoryStatus = ViewBindings.findChildViewById(rootView, id);
      if (memoryStatus == null) {
        break missingId;
      }

      // The resource id is navigation_bar_shadow, not the field's name, so the two must be kept in
      // step by hand.
      id = R.id.navigation_bar_shadow;
      View navigationBarShadow = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarShadow == null) {
        break missingId;
      }

      id = R.id.percentTextView;
      TextView percentTextView = ViewBindings.findChildViewById(rootView, id);
      if (percentTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Resolves the included toolbar's own children. Anything this call rejects occurs before
      // topContent and tvEmptyList are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.topContent;
      LinearLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.tvEmptyList;
      TextView tvEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyList == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's top element to be
      // a RelativeLayout.
      return new FragmentDeviceMemoryBinding((RelativeLayout) rootView, bottom, deviceTitle, ivDevice,
          loadingView, memoryHint, memoryPercentView, memoryStatus, navigationBarShadow,
          percentTextView, recyclerView, resetButton, binding_toolbar, topContent, tvEmptyList);
    }
    // getResourceName gives the id's package:type/entry name; a missing R.id.resetButton produces
    // a message ending in ":id/resetButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
