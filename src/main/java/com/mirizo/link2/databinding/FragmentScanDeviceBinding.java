/*
 * Gives typed access to the views of the fragment_scan_device layout, whose root is a
 * RelativeLayout. Both inflate methods end in bind, which resolves fourteen children in the same
 * order as the fields and wraps the toolbar in a ToolbarBinding. It then hands everything to the
 * private constructor. The first view not found stops binding with an exception that names its ID.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.backend.datamatrixscanner.GraphicOverlay;

public final class FragmentScanDeviceBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the project's GraphicOverlay, so callers can use its own methods without a cast; bind
   * only locates it by ID.
   */
  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final TextView instruction1;

  @NonNull
  public final TextView instruction2;

  @NonNull
  public final TextView instruction3;

  @NonNull
  public final ImageView label1;

  @NonNull
  public final ImageView label2;

  @NonNull
  public final ImageView label3;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView scanNotWorkingLabel;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A nested binding rather than a View; bind builds it from the toolbar view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind after every reference has been checked for null.
   */
  private FragmentScanDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull GraphicOverlay graphicOverlay, @NonNull TextView instruction1,
      @NonNull TextView instruction2, @NonNull TextView instruction3, @NonNull ImageView label1,
      @NonNull ImageView label2, @NonNull ImageView label3, @NonNull TextView number1,
      @NonNull TextView number2, @NonNull TextView number3, @NonNull PreviewView previewView,
      @NonNull TextView scanNotWorkingLabel, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.graphicOverlay = graphicOverlay;
    this.instruction1 = instruction1;
    this.instruction2 = instruction2;
    this.instruction3 = instruction3;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.previewView = previewView;
    this.scanNotWorkingLabel = scanNotWorkingLabel;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type lets callers use the root as a RelativeLayout directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static FragmentScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false supplies layout params from parent without attaching. Attachment
    // happens only through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children one at a time and stops at the first absent one, so a layout missing
   * several views reports only the earliest in this order.
   */
  @NonNull
  public static FragmentScanDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this labelled block early and skips the return, landing on the error path
    // with id still set to the failed lookup.
    missingId: {
      // id is assigned before each lookup so that it is always the ID of the view currently being
      // searched for.
      id = R.id.graphicOverlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.instruction1;
      TextView instruction1 = ViewBindings.findChildViewById(rootView, id);
      if (instruction1 == null) {
        break missingId;
      }

      id = R.id.instruction2;
      TextView instruction2 = ViewBindings.findChildViewById(rootView, id);
      if (instruction2 == null) {
        break missingId;
      }

      id = R.id.instruction3;
      TextView instruction3 = ViewBindings.findChildViewById(rootView, id);
      if (instruction3 == null) {
        break missingId;
      }

      id = R.id.label1;
      ImageView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      ImageView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      ImageView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.number1;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number3;
      TextView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.scanNotWorkingLabel;
      TextView scanNotWorkingLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanNotWorkingLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found as a plain View; ToolbarBinding.bind can still throw if the toolbar's
      // own inner views are missing.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to RelativeLayout only here, after all lookups have succeeded. A root of
      // another type passes every lookup and then fails with a ClassCastException.
      return new FragmentScanDeviceBinding((RelativeLayout) rootView, graphicOverlay, instruction1,
          instruction2, instruction3, label1, label2, label3, number1, number2, number3,
          previewView, scanNotWorkingLabel, scrollView, binding_toolbar);
    }
    // For example, if no descendant has R.id.previewView, the block breaks while id holds that ID,
    // and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, which is what callers must catch to detect a layout that
    // lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
