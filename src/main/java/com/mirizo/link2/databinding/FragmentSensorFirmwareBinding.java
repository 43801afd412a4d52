/*
 * Holds typed references to every view that the fragment_sensor_firmware layout must contain, so
 * callers read them as fields instead of making repeated findViewById calls. Control runs from the
 * one-argument inflate to the three-argument inflate, then to bind. bind looks up each view, wraps
 * each included sub-layout in its own binding class, and passes everything to the private
 * constructor. bind can also be called alone on a view tree inflated elsewhere. Every field is
 * final and non-null, because bind throws rather than returning a partial binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentSensorFirmwareBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind obtains it by casting its argument to
   * RelativeLayout, so a root of a different type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout batteryStatus;

  @NonNull
  public final ImageView batteryStatusIcon;

  @NonNull
  public final TextView batteryStatusValue;

  /**
   * This is the binding of an included row, not a plain view. cadence, heartrate and speed are
   * three separate instances of ItemTripOverviewRightDetailBinding, each bound on its own subtree,
   * so the identical inner ids of those rows resolve to different views.
   */
  @NonNull
  public final ItemTripOverviewRightDetailBinding cadence;

  @NonNull
  public final ScrollView changelogScrollview;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView changelogTitle;

  @NonNull
  public final LinearLayout currentValues;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firmwareStatus;

  @NonNull
  public final TextView firmwareVersion;

  @NonNull
  public final TextView firmwareVersionStatus;

  /**
   * groupCurrent and groupFW are two GroupHeaderBinding instances, each over a different included
   * header subtree.
   */
  @NonNull
  public final GroupHeaderBinding groupCurrent;

  @NonNull
  public final GroupHeaderBinding groupFW;

  @NonNull
  public final ItemTripOverviewRightDetailBinding heartrate;

  @NonNull
  public final RelativeLayout newFWAvailableView;

  @NonNull
  public final ImageView sensorImage;

  @NonNull
  public final TextView sensorName;

  @NonNull
  public final TextView sensorSubname;

  @NonNull
  public final ItemTripOverviewRightDetailBinding speed;

  /**
   * Wraps the included toolbar subtree; the toolbar's own views are reached through this object's
   * fields.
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
   * Only bind calls this constructor, and only after every lookup has succeeded, so no argument is
   * null here.
   */
  private FragmentSensorFirmwareBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout batteryStatus, @NonNull ImageView batteryStatusIcon,
      @NonNull TextView batteryStatusValue, @NonNull ItemTripOverviewRightDetailBinding cadence,
      @NonNull ScrollView changelogScrollview, @NonNull TextView changelogText,
      @NonNull TextView changelogTitle, @NonNull LinearLayout currentValues, @NonNull View divider,
      @NonNull TextView firmwareStatus, @NonNull TextView firmwareVersion,
      @NonNull TextView firmwareVersionStatus, @NonNull GroupHeaderBinding groupCurrent,
      @NonNull GroupHeaderBinding groupFW, @NonNull ItemTripOverviewRightDetailBinding heartrate,
      @NonNull RelativeLayout newFWAvailableView, @NonNull ImageView sensorImage,
      @NonNull TextView sensorName, @NonNull TextView sensorSubname,
      @NonNull ItemTripOverviewRightDetailBinding speed, @NonNull ToolbarBinding toolbar,
      @NonNull TextView upToDateText, @NonNull LinearLayout upToDateView,
      @NonNull Button updateButton) {
    this.rootView = rootView;
    this.batteryStatus = batteryStatus;
    this.batteryStatusIcon = batteryStatusIcon;
    this.batteryStatusValue = batteryStatusValue;
    this.cadence = cadence;
    this.changelogScrollview = changelogScrollview;
    this.changelogText = changelogText;
    this.changelogTitle = changelogTitle;
    this.currentValues = currentValues;
    this.divider = divider;
    this.firmwareStatus = firmwareStatus;
    this.firmwareVersion = firmwareVersion;
    this.firmwareVersionStatus = firmwareVersionStatus;
    this.groupCurrent = groupCurrent;
    this.groupFW = groupFW;
    this.heartrate = heartrate;
    this.newFWAvailableView = newFWAvailableView;
    this.sensorImage = sensorImage;
    this.sensorName = sensorName;
    this.sensorSubname = sensorSubname;
    this.speed = speed;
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
  public static FragmentSensorFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build LayoutParams from, so the root's XML
    // width and height are dropped. Use the three-argument form with a parent when sizing matters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false, so the returned View is the layout root itself rather
    // than the parent, while a non-null parent still supplies LayoutParams. Attaching is done
    // afterwards with addView, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_sensor_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorFirmwareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the first missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and the success path
    // returns from inside it, so code after the block runs only on failure. Lookups run in field
    // order, so the first absent view in that order is the one reported. For example, if
    // batteryStatus exists but batteryStatusIcon does not, id still holds R.id.batteryStatusIcon
    // at the break.
    missingId: {
      id = R.id.batteryStatus;
      // findChildViewById searches below rootView, not rootView itself. The generic result is cast
      // on assignment, so a view with the right id but the wrong class throws ClassCastException
      // instead of being reported as missing.
      ConstraintLayout batteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatus == null) {
        break missingId;
      }

      id = R.id.batteryStatusIcon;
      ImageView batteryStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusIcon == null) {
        break missingId;
      }

      id = R.id.batteryStatusValue;
      TextView batteryStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryStatusValue == null) {
        break missingId;
      }

      id = R.id.cadence;
      View cadence = ViewBindings.findChildViewById(rootView, id);
      if (cadence == null) {
        break missingId;
      }
      // An included layout is found as a plain View and then handed to the child binding's own
      // bind. If that inner layout lacks one of its required views, the child's exception, naming
      // the inner id, propagates from here and the remaining outer lookups never run.
      ItemTripOverviewRightDetailBinding binding_cadence = ItemTripOverviewRightDetailBinding.bind(cadence);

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

      id = R.id.currentValues;
      LinearLayout currentValues = ViewBindings.findChildViewById(rootView, id);
      if (currentValues == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.groupCurrent;
      View groupCurrent = ViewBindings.findChildViewById(rootView, id);
      if (groupCurrent == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupCurrent = GroupHeaderBinding.bind(groupCurrent);

      id = R.id.groupFW;
      View groupFW = ViewBindings.findChildViewById(rootView, id);
      if (groupFW == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupFW = GroupHeaderBinding.bind(groupFW);

      id = R.id.heartrate;
      View heartrate = ViewBindings.findChildViewById(rootView, id);
      if (heartrate == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_heartrate = ItemTripOverviewRightDetailBinding.bind(heartrate);

      id = R.id.newFWAvailableView;
      RelativeLayout newFWAvailableView = ViewBindings.findChildViewById(rootView, id);
      if (newFWAvailableView == null) {
        break missingId;
      }

      id = R.id.sensorImage;
      ImageView sensorImage = ViewBindings.findChildViewById(rootView, id);
      if (sensorImage == null) {
        break missingId;
      }

      id = R.id.sensorName;
      TextView sensorName = ViewBindings.findChildViewById(rootView, id);
      if (sensorName == null) {
        break missingId;
      }

      id = R.id.sensorSubname;
      TextView sensorSubname = ViewBindings.findChildViewById(rootView, id);
      if (sensorSubname == null) {
        break missingId;
      }

      id = R.id.speed;
      View speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_speed = ItemTripOverviewRightDetailBinding.bind(speed);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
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

      // This cast assumes the layout root is a RelativeLayout, matching getRoot's return type.
      return new FragmentSensorFirmwareBinding((RelativeLayout) rootView, batteryStatus,
          batteryStatusIcon, batteryStatusValue, binding_cadence, changelogScrollview,
          changelogText, changelogTitle, currentValues, divider, firmwareStatus, firmwareVersion,
          firmwareVersionStatus, binding_groupCurrent, binding_groupFW, binding_heartrate,
          newFWAvailableView, sensorImage, sensorName, sensorSubname, binding_speed, binding_toolbar,
          upToDateText, upToDateView, updateButton);
    }
    // This line is reached only after a break, so id holds the lookup that failed. getResourceName
    // turns that int into the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every binding that is returned keeps its non-null
    // field contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
