/*
 * Holds typed references to the views of the fragment_device_firmware layout so callers can reach
 * them without repeated lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind resolves each required child id in a fixed order, binds the included toolbar through
 * ToolbarBinding, and builds the holder only when every lookup succeeds. All references are final
 * and set once in the private constructor, so an instance stays tied to the single view tree it
 * was bound to.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDeviceFirmwareBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed through getRoot, so the ViewBinding
   * contract returns the concrete RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView changelogScrollview;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView changelogTitle;

  @NonNull
  public final TextView changelogsUrl;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceTypeName;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView firmwareStatus;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final TextView firmwareVersionStatus;

  @NonNull
  public final RelativeLayout newFWAvailableView;

  /**
   * A nested binding for the included toolbar layout rather than a raw View, so the toolbar's own
   * children are reachable through this field.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView upToDateText;

  @NonNull
  public final LinearLayout upToDateView;

  @NonNull
  public final Button updateButton;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentDeviceFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView changelogScrollview, @NonNull TextView changelogText,
      @NonNull TextView changelogTitle, @NonNull TextView changelogsUrl,
      @NonNull ImageView deviceImage, @NonNull TextView deviceName,
      @NonNull TextView deviceTypeName, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull TextView firmwareStatus, @NonNull TextView firmwareVersion,
      @NonNull TextView firmwareVersionStatus, @NonNull RelativeLayout newFWAvailableView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView upToDateText,
      @NonNull LinearLayout upToDateView, @NonNull Button updateButton) {
    this.rootView = rootView;
    this.changelogScrollview = changelogScrollview;
    this.changelogText = changelogText;
    this.changelogTitle = changelogTitle;
    this.changelogsUrl = changelogsUrl;
    this.deviceImage = deviceImage;
    this.deviceName = deviceName;
    this.deviceTypeName = deviceTypeName;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.firmwareStatus = firmwareStatus;
    this.firmwareVersion = firmwareVersion;
    this.firmwareVersionStatus = firmwareVersionStatus;
    this.newFWAvailableView = newFWAvailableView;
    this.toolbar = toolbar;
    this.upToDateText = upToDateText;
    this.upToDateView = upToDateView;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached to
   * anything.
   */
  @NonNull
  public static FragmentDeviceFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params, while the call still
    // returns the layout's own root rather than parent. Passing the result straight to bind
    // depends on that.
    View root = inflater.inflate(R.layout.fragment_device_firmware, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must not be
    // null, or addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id. A view found under the right id but of
   * another class, or a root that is not a RelativeLayout, fails with ClassCastException instead.
   */
  @NonNull
  public static FragmentDeviceFirmwareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // In this labeled block, any failed lookup breaks out with id still holding the id it was
    // checking, which skips the constructor call and falls through to the error path. Lookups run
    // in the order shown, so only the first absent view is reported: if changelogText and
    // deviceName were both missing, only changelogText would be named.
    missingId: {
      id = R.id.changelogScrollview;
      ScrollView changelogScrollview = ViewBindings.findChildViewById(rootView, id);
      if (changelogScrollview == null) {
        break missingId;
      }

      id = R.id.changelogText;
      TextView changelogText = ViewBindings.findChildViewById(rootView, id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.changelogTitle;
      TextView changelogTitle = ViewBindings.findChildViewById(rootView, id);
      if (changelogTitle == null) {
        break missingId;
      }

      id = R.id.changelogsUrl;
      TextView changelogsUrl = ViewBindings.findChildViewById(rootView, id);
      if (changelogsUrl == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceTypeName;
      TextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.firmwareStatus;
      TextView firmwareStatus = ViewBindings.findChildViewById(rootView, id);
      if (firmwareStatus == null) {
        break missingId;
      }

      id = R.id.firmwareVersion;
      TextView firmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersion == null) {
        break missingId;
      }

      id = R.id.firmwareVersionStatus;
      TextView firmwareVersionStatus = ViewBindings.findChildViewById(rootView, id);
      if (firmwareVersionStatus == null) {
        break missingId;
      }

      id = R.id.newFWAvailableView;
      RelativeLayout newFWAvailableView = ViewBindings.findChildViewById(rootView, id);
      if (newFWAvailableView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The view found under the toolbar id is handed to ToolbarBinding.bind to resolve the
      // included layout's own children. Anything that call rejects happens before upToDateText,
      // upToDateView and updateButton are checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upToDateText;
      TextView upToDateText = ViewBindings.findChildViewById(rootView, id);
      if (upToDateText == null) {
        break missingId;
      }

      id = R.id.upToDateView;
      LinearLayout upToDateView = ViewBindings.findChildViewById(rootView, id);
      if (upToDateView == null) {
        break missingId;
      }

      id = R.id.updateButton;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast assumes the layout's top element
      // is a RelativeLayout.
      return new FragmentDeviceFirmwareBinding((RelativeLayout) rootView, changelogScrollview,
          changelogText, changelogTitle, changelogsUrl, deviceImage, deviceName, deviceTypeName,
          dividerBottom, dividerTop, firmwareStatus, firmwareVersion, firmwareVersionStatus,
          newFWAvailableView, binding_toolbar, upToDateText, upToDateView, updateButton);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, a missing
    // R.id.updateButton yields a message ending in ":id/updateButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
