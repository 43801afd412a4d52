/*
 * Collects the seven required child views of the choose_address_bottom_sheet layout behind final
 * public fields: the close icon, the info, save and status containers, the save button, the status
 * text and the street-name text. Either inflate overload inflates the layout and passes the root
 * to bind, and bind also accepts a root inflated elsewhere. bind looks up each id in a fixed order
 * and returns a binding only when every id is found, so a constructed binding never holds a
 * missing view.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for choose_address_bottom_sheet: the info, status and save parts of the address sheet.
 */
public final class ChooseAddressBottomSheetBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; every public field below is a view found beneath
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final Button saveAddressButton;

  @NonNull
  public final LinearLayout saveLayout;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView targetStreetName;

  /**
   * Private, so instances are created only by bind, and only after each child has been found.
   */
  private ChooseAddressBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIcon, @NonNull LinearLayout infoLayout, @NonNull Button saveAddressButton, @NonNull LinearLayout saveLayout, @NonNull LinearLayout statusLayout, @NonNull TextView statusText, @NonNull TextView targetStreetName) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.infoLayout = infoLayout;
    this.saveAddressButton = saveAddressButton;
    this.saveLayout = saveLayout;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.targetStreetName = targetStreetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseAddressBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container supplies layout parameters to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseAddressBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the sheet's root rather than the parent;
    // attaching, when requested, is a separate addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.choose_address_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseAddressBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    // The check order is closeIcon, infoLayout, saveAddressButton, saveLayout, statusLayout,
    // statusText, targetStreetName. If both saveLayout and statusText are missing, only saveLayout
    // is reported, because the block is left at the first failure.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.saveAddressButton;
      Button saveAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressButton == null) {
        break missingId;
      }

      id = R.id.saveLayout;
      LinearLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.targetStreetName;
      TextView targetStreetName = ViewBindings.findChildViewById(rootView, id);
      if (targetStreetName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException here,
      // even after every child was found.
      return new ChooseAddressBottomSheetBinding((LinearLayout) rootView, closeIcon, infoLayout, saveAddressButton, saveLayout, statusLayout, statusText, targetStreetName);
    }
    // Resolves id to its package:type/entry resource name, so the NullPointerException below
    // identifies the failing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
