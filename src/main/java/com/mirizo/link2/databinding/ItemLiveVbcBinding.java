/*
 * Binds a screen section with a caption, general-info text, help icon, image, start button and two
 * included layouts. The included layouts are exposed as nested bindings, one for the current sport
 * and one for a settings row. bind walks the seven ids in a fixed order, binding each include as
 * soon as its root is found. It either returns the full binding or throws a NullPointerException
 * naming the first absent id. Both inflate overloads route through bind.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveVbcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  /**
   * Nested binding for an included layout, not a view; built in bind from the include's root.
   */
  @NonNull
  public final ItemLiveCurrentSportBinding currentSport;

  @NonNull
  public final TextView generalInfos;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button startTraining;

  /**
   * Also a nested binding, of type ItemSettingsBinding, built from the last lookup in bind.
   */
  @NonNull
  public final ItemSettingsBinding vbcSportprofiles;

  /**
   * Private; only bind constructs this, once every lookup has returned non-null.
   */
  private ItemLiveVbcBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull ItemLiveCurrentSportBinding currentSport, @NonNull TextView generalInfos,
      @NonNull ImageView helpIcon, @NonNull ImageView imageView, @NonNull Button startTraining,
      @NonNull ItemSettingsBinding vbcSportprofiles) {
    this.rootView = rootView;
    this.caption = caption;
    this.currentSport = currentSport;
    this.generalInfos = generalInfos;
    this.helpIcon = helpIcon;
    this.imageView = imageView;
    this.startTraining = startTraining;
    this.vbcSportprofiles = vbcSportprofiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveVbcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveVbcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root; attaching is then done by hand, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_vbc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveVbcBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // The first null wins. With helpIcon and startTraining both missing, the message names
    // helpIcon, and neither startTraining nor vbcSportprofiles is looked up.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.currentSport;
      View currentSport = ViewBindings.findChildViewById(rootView, id);
      if (currentSport == null) {
        break missingId;
      }
      // The included view is bound right away, so its nested bind runs before generalInfos is
      // looked up.
      ItemLiveCurrentSportBinding binding_currentSport = ItemLiveCurrentSportBinding.bind(currentSport);

      id = R.id.generalInfos;
      TextView generalInfos = ViewBindings.findChildViewById(rootView, id);
      if (generalInfos == null) {
        break missingId;
      }

      id = R.id.helpIcon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.startTraining;
      Button startTraining = ViewBindings.findChildViewById(rootView, id);
      if (startTraining == null) {
        break missingId;
      }

      id = R.id.vbcSportprofiles;
      View vbcSportprofiles = ViewBindings.findChildViewById(rootView, id);
      if (vbcSportprofiles == null) {
        break missingId;
      }
      // The last lookup and nested bind; it runs only after all six earlier ids resolved.
      ItemSettingsBinding binding_vbcSportprofiles = ItemSettingsBinding.bind(vbcSportprofiles);

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemLiveVbcBinding((ConstraintLayout) rootView, caption,
          binding_currentSport, generalInfos, helpIcon, imageView, startTraining,
          binding_vbcSportprofiles);
    }
    // Only the break path reaches here; getResourceName renders the failing id in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
