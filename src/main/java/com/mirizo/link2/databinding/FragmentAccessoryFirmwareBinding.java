/*
 * Binds the views of the fragment_accessory_firmware layout to a RelativeLayout root with sixteen
 * members. These are text views for the accessory name, subname, firmware revision, changelog and
 * status, an ImageView, a ScrollView, two plain divider Views, a RelativeLayout and a LinearLayout
 * container, a Button and an included toolbar. Both inflate overloads end in bind, which resolves
 * the sixteen ids in the order the fields are declared. It builds the nested ToolbarBinding as
 * soon as the toolbar view is found and throws, naming the first missing id, if any lookup fails.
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

public final class FragmentAccessoryFirmwareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accessoryFirmwareRevision;

  @NonNull
  public final ImageView accessoryImage;

  @NonNull
  public final TextView accessoryName;

  @NonNull
  public final TextView accessorySubname;

  @NonNull
  public final ScrollView changelogScrollview;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView changelogTitle;

  /**
   * Typed as plain View, so callers get only View methods such as visibility without a cast.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextView firmwareStatus;

  @NonNull
  public final TextView firmwareVersionStatus;

  @NonNull
  public final RelativeLayout newFWAvailableView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView upToDateText;

  @NonNull
  public final LinearLayout upToDateView;

  @NonNull
  public final Button updateButton;

  private FragmentAccessoryFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accessoryFirmwareRevision, @NonNull ImageView accessoryImage,
      @NonNull TextView accessoryName, @NonNull TextView accessorySubname,
      @NonNull ScrollView changelogScrollview, @NonNull TextView changelogText,
      @NonNull TextView changelogTitle, @NonNull View dividerBottom, @NonNull View dividerTop,
      @NonNull TextView firmwareStatus, @NonNull TextView firmwareVersionStatus,
      @NonNull RelativeLayout newFWAvailableView, @NonNull ToolbarBinding toolbar,
      @NonNull TextView upToDateText, @NonNull LinearLayout upToDateView,
      @NonNull Button updateButton) {
    // Only bind calls this private constructor, and only after every lookup has succeeded, so each
    // parameter is non-null.
    this.rootView = rootView;
    this.accessoryFirmwareRevision = accessoryFirmwareRevision;
    this.accessoryImage = accessoryImage;
    this.accessoryName = accessoryName;
    this.accessorySubname = accessorySubname;
    this.changelogScrollview = changelogScrollview;
    this.changelogText = changelogText;
    this.changelogTitle = changelogTitle;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.firmwareStatus = firmwareStatus;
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

  @NonNull
  public static FragmentAccessoryFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessoryFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind receives the layout's own root.
    // Attaching needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_accessory_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessoryFirmwareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks matters only for the error. If several views are absent, the
      // message names the earliest in this sequence; for example, with both changelogText and
      // updateButton missing, the exception names changelogText.
      id = R.id.accessoryFirmwareRevision;
      TextView accessoryFirmwareRevision = ViewBindings.findChildViewById(rootView, id);
      if (accessoryFirmwareRevision == null) {
        break missingId;
      }

      id = R.id.accessoryImage;
      ImageView accessoryImage = ViewBindings.findChildViewById(rootView, id);
      if (accessoryImage == null) {
        break missingId;
      }

      id = R.id.accessoryName;
      TextView accessoryName = ViewBindings.findChildViewById(rootView, id);
      if (accessoryName == null) {
        break missingId;
      }

      id = R.id.accessorySubname;
      TextView accessorySubname = ViewBindings.findChildViewById(rootView, id);
      if (accessorySubname == null) {
        break missingId;
      }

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

      id = R.id.dividerBottom;
      // Both dividers are looked up as plain View, so any view type carrying the id is accepted
      // and only its presence is checked.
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
      // The toolbar is wrapped right after it is found, so if ToolbarBinding.bind throws, the
      // lookups after it never run. A later missing view such as updateButton is then not
      // reported.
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

      // The root must be a RelativeLayout for this cast to succeed; the sixteen local references
      // are passed in the same order the constructor declares them.
      return new FragmentAccessoryFirmwareBinding((RelativeLayout) rootView,
          accessoryFirmwareRevision, accessoryImage, accessoryName, accessorySubname,
          changelogScrollview, changelogText, changelogTitle, dividerBottom, dividerTop,
          firmwareStatus, firmwareVersionStatus, newFWAvailableView, binding_toolbar, upToDateText,
          upToDateView, updateButton);
    }
    // Reached only through a break, when id holds the failing view's id; getResourceName turns
    // that into a readable form such as package:id/upToDateView for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
