/*
 * Holds typed references to the product-info screen's views: four views held directly and eight
 * sub-bindings for included layouts, namely the toolbar, a group header and six rows. inflate
 * creates the view tree and forwards its root to bind. bind looks each id up in a fixed order,
 * wraps each included layout in its own binding class and passes everything to the private
 * constructor. Because that constructor is private and only bind calls it, every public field is
 * set once and is non-null. The LinearLayout root is exposed through getRoot.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.SimpleDoneEditText;

public final class FragmentDeviceProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * deviceFirmware and deviceType share the ItemDeviceProductInfoBinding type and are told apart
   * only by the id of the view each was bound from.
   */
  @NonNull
  public final ItemDeviceProductInfoBinding deviceFirmware;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView deviceImageEdit;

  /**
   * The lookup in bind is typed SimpleDoneEditText, so the view under deviceName must be that
   * class or a subclass, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final SimpleDoneEditText deviceName;

  @NonNull
  public final ItemDeviceProductInfoBinding deviceType;

  @NonNull
  public final GroupHeaderBinding helpGroupHeader;

  @NonNull
  public final ItemSingleLineBinding itemFWUpdateHowTo;

  @NonNull
  public final ItemSingleLineBinding itemGuidance;

  @NonNull
  public final ItemSingleLineBinding itemProductInfo;

  @NonNull
  public final ItemSingleLineBinding itemVideoDescription;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentDeviceProductInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ItemDeviceProductInfoBinding deviceFirmware, @NonNull ImageView deviceImage,
      @NonNull ImageView deviceImageEdit, @NonNull SimpleDoneEditText deviceName,
      @NonNull ItemDeviceProductInfoBinding deviceType,
      @NonNull GroupHeaderBinding helpGroupHeader,
      @NonNull ItemSingleLineBinding itemFWUpdateHowTo, @NonNull ItemSingleLineBinding itemGuidance,
      @NonNull ItemSingleLineBinding itemProductInfo,
      @NonNull ItemSingleLineBinding itemVideoDescription, @NonNull ScrollView scrollView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.deviceFirmware = deviceFirmware;
    this.deviceImage = deviceImage;
    this.deviceImageEdit = deviceImageEdit;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
    this.helpGroupHeader = helpGroupHeader;
    this.itemFWUpdateHowTo = itemFWUpdateHowTo;
    this.itemGuidance = itemGuidance;
    this.itemProductInfo = itemProductInfo;
    this.itemVideoDescription = itemVideoDescription;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent, so its layout width and
    // height attributes wait until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching is done separately below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceProductInfoBinding bind(@NonNull View rootView) {
    // id always holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceFirmware;
      // findChildViewById searches below rootView and returns null when nothing matches, which
      // sends control to the error at the end.
      View deviceFirmware = ViewBindings.findChildViewById(rootView, id);
      if (deviceFirmware == null) {
        break missingId;
      }
      // The nested bind runs before the next id is looked up, so any exception it throws leaves
      // this method before deviceImage is checked.
      ItemDeviceProductInfoBinding binding_deviceFirmware = ItemDeviceProductInfoBinding.bind(deviceFirmware);

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.deviceImageEdit;
      ImageView deviceImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageEdit == null) {
        break missingId;
      }

      id = R.id.deviceName;
      SimpleDoneEditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceType;
      View deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }
      // The same binding class as deviceFirmware is bound to a second view, giving a separate set
      // of references.
      ItemDeviceProductInfoBinding binding_deviceType = ItemDeviceProductInfoBinding.bind(deviceType);

      id = R.id.helpGroupHeader;
      View helpGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpGroupHeader == null) {
        break missingId;
      }
      GroupHeaderBinding binding_helpGroupHeader = GroupHeaderBinding.bind(helpGroupHeader);

      id = R.id.itemFWUpdateHowTo;
      View itemFWUpdateHowTo = ViewBindings.findChildViewById(rootView, id);
      if (itemFWUpdateHowTo == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemFWUpdateHowTo = ItemSingleLineBinding.bind(itemFWUpdateHowTo);

      id = R.id.itemGuidance;
      View itemGuidance = ViewBindings.findChildViewById(rootView, id);
      if (itemGuidance == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemGuidance = ItemSingleLineBinding.bind(itemGuidance);

      id = R.id.itemProductInfo;
      View itemProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemProductInfo == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemProductInfo = ItemSingleLineBinding.bind(itemProductInfo);

      id = R.id.itemVideoDescription;
      View itemVideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoDescription == null) {
        break missingId;
      }
      ItemSingleLineBinding binding_itemVideoDescription = ItemSingleLineBinding.bind(itemVideoDescription);

      // The ScrollView is found by id like the others. It is a descendant of the LinearLayout
      // root, not the root itself, so it is held apart from getRoot.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments must follow the constructor's parameter order. Two ItemDeviceProductInfoBinding
      // and four ItemSingleLineBinding values share types, so swapping any two of them would still
      // compile but attach fields to the wrong rows.
      return new FragmentDeviceProductInfoBinding((LinearLayout) rootView, binding_deviceFirmware,
          deviceImage, deviceImageEdit, deviceName, binding_deviceType, binding_helpGroupHeader,
          binding_itemFWUpdateHowTo, binding_itemGuidance, binding_itemProductInfo,
          binding_itemVideoDescription, scrollView, binding_toolbar);
    }
    // getResourceName turns the last id tried into a package:id/name string. For example, if
    // itemGuidance is missing the message ends in id/itemGuidance, and later ids such as
    // scrollView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
