/*
 * Binds the device-pairing help layout to typed fields. inflate builds the layout, which is rooted
 * in a RelativeLayout, and bind looks up six required child views by id, taking each as its
 * declared class. None of them is wrapped in a nested binding, so the fields are the views
 * themselves, including the app's NavigationBar. A missing id ends bind with a single exception
 * naming that id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.NavigationBar;

public final class FragmentHelpDevicePairingBinding implements ViewBinding {
  /**
   * bind casts the passed root to RelativeLayout, so a different root class fails with a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout; the view under this id must be one, or the assignment in bind throws.
   */
  @NonNull
  public final LinearLayout allowConstraintLayout;

  @NonNull
  public final ImageView centralPairingImage;

  /**
   * The view under this id must be the app's NavigationBar class for the lookup in bind to assign
   * without error.
   */
  @NonNull
  public final NavigationBar continueDevicePairing;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView devicePairingInstructionTextView;

  @NonNull
  public final TextView pairingInstructionTextView;

  private FragmentHelpDevicePairingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout allowConstraintLayout, @NonNull ImageView centralPairingImage,
      @NonNull NavigationBar continueDevicePairing, @NonNull ImageView deviceImage,
      @NonNull TextView devicePairingInstructionTextView,
      @NonNull TextView pairingInstructionTextView) {
    this.rootView = rootView;
    this.allowConstraintLayout = allowConstraintLayout;
    this.centralPairingImage = centralPairingImage;
    this.continueDevicePairing = continueDevicePairing;
    this.deviceImage = deviceImage;
    this.devicePairingInstructionTextView = devicePairingInstructionTextView;
    this.pairingInstructionTextView = pairingInstructionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind, unchanged.
    return rootView;
  }

  @NonNull
  public static FragmentHelpDevicePairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpDevicePairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout root rather than
    // parent; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_help_device_pairing, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpDevicePairingBinding bind(@NonNull View rootView) {
    // Reassigned before each of the six lookups so the exception below can name whichever id was
    // not found.
    int id;
    missingId: {
      // Checked in field order; the first absent id stops the scan.
      id = R.id.allowConstraintLayout;
      LinearLayout allowConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (allowConstraintLayout == null) {
        break missingId;
      }

      id = R.id.centralPairingImage;
      ImageView centralPairingImage = ViewBindings.findChildViewById(rootView, id);
      if (centralPairingImage == null) {
        break missingId;
      }

      id = R.id.continueDevicePairing;
      NavigationBar continueDevicePairing = ViewBindings.findChildViewById(rootView, id);
      if (continueDevicePairing == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.devicePairingInstructionTextView;
      TextView devicePairingInstructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (devicePairingInstructionTextView == null) {
        break missingId;
      }

      id = R.id.pairingInstructionTextView;
      TextView pairingInstructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (pairingInstructionTextView == null) {
        break missingId;
      }

      // Reached only after all six views were found.
      return new FragmentHelpDevicePairingBinding((RelativeLayout) rootView, allowConstraintLayout,
          centralPairingImage, continueDevicePairing, deviceImage, devicePairingInstructionTextView,
          pairingInstructionTextView);
    }
    // For example, if the first three views are found and deviceImage is absent, id is
    // R.id.deviceImage and the message ends in id/deviceImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
