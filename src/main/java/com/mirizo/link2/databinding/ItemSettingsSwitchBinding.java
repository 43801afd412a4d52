/*
 * Binds a settings row whose LinearLayout root contains two TextViews and a Switch. Inflation
 * hands the root to bind. bind resolves infoText, label and switchValue in that order, and the
 * first absent id stops construction with a NullPointerException carrying that id's resource name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Binding for item_settings_switch: a label with its switch and an info text below.
 */
public final class ItemSettingsSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.infoText and checked first.
   */
  @NonNull
  public final TextView infoText;

  /**
   * Found by R.id.label, checked second.
   */
  @NonNull
  public final TextView label;

  /**
   * Found by R.id.switchValue, checked last. A view of another class under this id throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final Switch switchValue;

  private ItemSettingsSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText, @NonNull TextView label, @NonNull Switch switchValue) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.label = label;
    this.switchValue = switchValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only shapes the layout parameters.
    View root = inflater.inflate(R.layout.item_settings_switch, parent, false);
    if (attachToParent) {
      // A null parent fails here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsSwitchBinding bind(@NonNull View rootView) {
    // id holds the view id looked up last, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // If infoText and label exist but this lookup returns null, id still equals R.id.switchValue
      // after the break. That is the name put in the message.
      id = R.id.switchValue;
      Switch switchValue = ViewBindings.findChildViewById(rootView, id);
      if (switchValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemSettingsSwitchBinding((LinearLayout) rootView, infoText, label, switchValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
