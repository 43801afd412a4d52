/*
 * Binds the views of the fragment_accessory_status_info layout to typed fields, so callers reach
 * them without repeated id lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind is the only caller of the private constructor, so every instance comes from a bind
 * that found each required view. Plain widgets are stored as they are. Each included sub-layout is
 * wrapped in its own binding object, whose bind checks that sub-layout's views as well.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Each field is final and set once, so an instance stays tied to the one view tree it was built
 * from and never holds a null view.
 */
public final class FragmentAccessoryStatusInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accessoryConnectionStatus;

  @NonNull
  public final TextView accessoryId;

  @NonNull
  public final ImageView accessoryImage;

  @NonNull
  public final TextView accessoryName;

  /**
   * Exposed as a binding rather than a raw view, so the included switch row's inner views are
   * reached through autoConnect's own fields.
   */
  @NonNull
  public final ItemSettingsSwitchBinding autoConnect;

  /**
   * cadence, heartrate and speed share one row binding type, each bound to a different included
   * view, so they expose the same inner fields for different values.
   */
  @NonNull
  public final ItemTripOverviewRightDetailBinding cadence;

  @NonNull
  public final LinearLayout currentValues;

  @NonNull
  public final GroupHeaderBinding groupCurrent;

  @NonNull
  public final ItemTripOverviewRightDetailBinding heartrate;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ItemTripOverviewRightDetailBinding speed;

  @NonNull
  public final ItemAccessoryRightDetailBinding statusBattery;

  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentAccessoryStatusInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accessoryConnectionStatus, @NonNull TextView accessoryId,
      @NonNull ImageView accessoryImage, @NonNull TextView accessoryName,
      @NonNull ItemSettingsSwitchBinding autoConnect,
      @NonNull ItemTripOverviewRightDetailBinding cadence, @NonNull LinearLayout currentValues,
      @NonNull GroupHeaderBinding groupCurrent,
      @NonNull ItemTripOverviewRightDetailBinding heartrate, @NonNull NestedScrollView scrollView,
      @NonNull ItemTripOverviewRightDetailBinding speed,
      @NonNull ItemAccessoryRightDetailBinding statusBattery, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accessoryConnectionStatus = accessoryConnectionStatus;
    this.accessoryId = accessoryId;
    this.accessoryImage = accessoryImage;
    this.accessoryName = accessoryName;
    this.autoConnect = autoConnect;
    this.cadence = cadence;
    this.currentValues = currentValues;
    this.groupCurrent = groupCurrent;
    this.heartrate = heartrate;
    this.scrollView = scrollView;
    this.speed = speed;
    this.statusBattery = statusBattery;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccessoryStatusInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccessoryStatusInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. A non-null parent still lets the inflater build layout params for that root.
    View root = inflater.inflate(R.layout.fragment_accessory_status_info, parent, false);
    // Attaching is done here instead of by the inflater; passing true with a null parent fails
    // with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccessoryStatusInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup break out with id still holding the missing view's
    // id, while a full set of lookups reaches the return inside the block.
    missingId: {
      id = R.id.accessoryConnectionStatus;
      TextView accessoryConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (accessoryConnectionStatus == null) {
        break missingId;
      }

      id = R.id.accessoryId;
      TextView accessoryId = ViewBindings.findChildViewById(rootView, id);
      if (accessoryId == null) {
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

      id = R.id.autoConnect;
      View autoConnect = ViewBindings.findChildViewById(rootView, id);
      if (autoConnect == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own views and can itself throw before this
      // binding is built.
      ItemSettingsSwitchBinding binding_autoConnect = ItemSettingsSwitchBinding.bind(autoConnect);

      id = R.id.cadence;
      View cadence = ViewBindings.findChildViewById(rootView, id);
      if (cadence == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_cadence = ItemTripOverviewRightDetailBinding.bind(cadence);

      id = R.id.currentValues;
      LinearLayout currentValues = ViewBindings.findChildViewById(rootView, id);
      if (currentValues == null) {
        break missingId;
      }

      id = R.id.groupCurrent;
      View groupCurrent = ViewBindings.findChildViewById(rootView, id);
      if (groupCurrent == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupCurrent = GroupHeaderBinding.bind(groupCurrent);

      id = R.id.heartrate;
      View heartrate = ViewBindings.findChildViewById(rootView, id);
      if (heartrate == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_heartrate = ItemTripOverviewRightDetailBinding.bind(heartrate);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.speed;
      View speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_speed = ItemTripOverviewRightDetailBinding.bind(speed);

      id = R.id.statusBattery;
      View statusBattery = ViewBindings.findChildViewById(rootView, id);
      if (statusBattery == null) {
        break missingId;
      }
      ItemAccessoryRightDetailBinding binding_statusBattery = ItemAccessoryRightDetailBinding.bind(statusBattery);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // If the root is not a LinearLayout, this cast throws ClassCastException even though every
      // lookup succeeded.
      return new FragmentAccessoryStatusInfoBinding((LinearLayout) rootView, accessoryConnectionStatus,
          accessoryId, accessoryImage, accessoryName, binding_autoConnect, binding_cadence,
          currentValues, binding_groupCurrent, binding_heartrate, scrollView, binding_speed,
          binding_statusBattery, binding_toolbar);
    }
    // Reached only through a break. Lookups run in field order, so the message names the first
    // missing view: with accessoryId absent, the text ends in a name such as
    // com.mirizo.link2:id/accessoryId, and accessoryImage and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
