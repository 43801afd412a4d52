/*
 * Binds the item_accessory_right_detail layout, a RelativeLayout holding batteryStatusIcon, label
 * and value, into one object with typed fields. inflate builds the tree and passes its root to
 * bind. bind resolves the three children in declaration order and throws a NullPointerException
 * naming the first one that is missing.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemAccessoryRightDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView batteryStatusIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private ItemAccessoryRightDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView batteryStatusIcon, @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.batteryStatusIcon = batteryStatusIcon;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccessoryRightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null; the root is inflated unattached and added
   * afterwards, so the binding always wraps the layout root.
   */
  @NonNull
  public static ItemAccessoryRightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_accessory_right_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccessoryRightDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives the three lookups one shared failure exit. If label is missing, for
    // example, id holds R.id.label when the block is left and the message names it.
    missingId: {
      id = R.id.batteryStatusIcon;
      ImageView batteryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new ItemAccessoryRightDetailBinding((RelativeLayout) rootView, batteryStatusIcon,
          label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
