/*
 * Gives callers typed references to the views of the general settings layout, so no one has to
 * look up ids by hand. Both inflate overloads build the layout and pass its root to bind. bind
 * finds each required child by id, wraps the rows that use their own item layouts in nested
 * binding objects, and stops with one exception naming the first id it cannot find. Every field is
 * final and is set once in the private constructor, which only bind calls after all lookups
 * succeed, so a finished instance never holds a null reference.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentGeneralSettingsBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; bind casts the passed root to LinearLayout,
   * so a layout whose root is another class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row fields typed as an item binding give access to that row's own child views through the
   * nested binding that bind builds from the row's view.
   */
  @NonNull
  public final ItemTwoLineBinding appearanceSetting;

  /**
   * Kept as a plain View because bind does not wrap this id in a nested binding; only its presence
   * is checked.
   */
  @NonNull
  public final View backgroundGroupline;

  /**
   * The toggle rows use two binding types; each field's type must match the item layout used for
   * that id, since bind calls exactly that type's bind on the found view.
   */
  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding backgroundPermissionEnabled;

  @NonNull
  public final ItemTwoLineBinding dateFormat;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding displayOn;

  @NonNull
  public final ItemTwoLineBinding generalAltitudeUnit;

  @NonNull
  public final ItemTwoLineBinding heightUnit;

  @NonNull
  public final ItemTwoLineBinding languageSetting;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding notificationsEnabled;

  @NonNull
  public final ItemTwoLineBinding scaleUnit;

  /**
   * bind assigns the generic lookup result straight to this type, so a view of another class under
   * this id fails with a ClassCastException rather than a missing-id error.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ItemTwoLineBinding speedUnit;

  @NonNull
  public final ItemSubheaderBinding subheaderBackground;

  @NonNull
  public final ItemSubheaderBinding subheaderDisplay;

  @NonNull
  public final ItemSubheaderBinding subheaderNotifications;

  @NonNull
  public final ItemSubheaderBinding subheaderUnits;

  @NonNull
  public final ItemSubheaderBinding subheaderVoices;

  @NonNull
  public final ItemTwoLineBinding temperatureUnit;

  @NonNull
  public final ItemTwoLineBinding timeFormat;

  /**
   * The voice rows use ItemSettingsSwitchBinding, while notificationsEnabled, displayOn and
   * backgroundPermissionEnabled use the multiple-line switch binding.
   */
  @NonNull
  public final ItemSettingsSwitchBinding voiceTrainingStatus;

  @NonNull
  public final ItemSettingsSwitchBinding voiceTurningGuidance;

  @NonNull
  public final ItemTwoLineBinding weightUnit;

  private FragmentGeneralSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTwoLineBinding appearanceSetting, @NonNull View backgroundGroupline,
      @NonNull ItemSettingsMultipleLineSwitchBinding backgroundPermissionEnabled,
      @NonNull ItemTwoLineBinding dateFormat,
      @NonNull ItemSettingsMultipleLineSwitchBinding displayOn,
      @NonNull ItemTwoLineBinding generalAltitudeUnit, @NonNull ItemTwoLineBinding heightUnit,
      @NonNull ItemTwoLineBinding languageSetting,
      @NonNull ItemSettingsMultipleLineSwitchBinding notificationsEnabled,
      @NonNull ItemTwoLineBinding scaleUnit, @NonNull ScrollView scrollView,
      @NonNull ItemTwoLineBinding speedUnit, @NonNull ItemSubheaderBinding subheaderBackground,
      @NonNull ItemSubheaderBinding subheaderDisplay,
      @NonNull ItemSubheaderBinding subheaderNotifications,
      @NonNull ItemSubheaderBinding subheaderUnits, @NonNull ItemSubheaderBinding subheaderVoices,
      @NonNull ItemTwoLineBinding temperatureUnit, @NonNull ItemTwoLineBinding timeFormat,
      @NonNull ItemSettingsSwitchBinding voiceTrainingStatus,
      @NonNull ItemSettingsSwitchBinding voiceTurningGuidance,
      @NonNull ItemTwoLineBinding weightUnit) {
    this.rootView = rootView;
    this.appearanceSetting = appearanceSetting;
    this.backgroundGroupline = backgroundGroupline;
    this.backgroundPermissionEnabled = backgroundPermissionEnabled;
    this.dateFormat = dateFormat;
    this.displayOn = displayOn;
    this.generalAltitudeUnit = generalAltitudeUnit;
    this.heightUnit = heightUnit;
    this.languageSetting = languageSetting;
    this.notificationsEnabled = notificationsEnabled;
    this.scaleUnit = scaleUnit;
    this.scrollView = scrollView;
    this.speedUnit = speedUnit;
    this.subheaderBackground = subheaderBackground;
    this.subheaderDisplay = subheaderDisplay;
    this.subheaderNotifications = subheaderNotifications;
    this.subheaderUnits = subheaderUnits;
    this.subheaderVoices = subheaderVoices;
    this.temperatureUnit = temperatureUnit;
    this.timeFormat = timeFormat;
    this.voiceTrainingStatus = voiceTrainingStatus;
    this.voiceTurningGuidance = voiceTurningGuidance;
    this.weightUnit = weightUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, with no lookup or copy.
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always passing false lets the inflater build layout params for the
    // parent's type without attaching. When it attaches itself, inflate returns the parent instead
    // of the layout root, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.fragment_general_settings, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws while the root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so when a lookup fails and the block is left, id still names
    // the view that was missing.
    int id;
    // The labeled block is the single failure exit: any break jumps to the exception below, while
    // full success returns from inside the block.
    missingId: {
      id = R.id.appearanceSetting;
      // The search covers the views beneath rootView, not rootView itself.
      View appearanceSetting = ViewBindings.findChildViewById(rootView, id);
      if (appearanceSetting == null) {
        break missingId;
      }
      // A nested bind can throw on its own if this row lacks a child its item layout requires;
      // that happens before later ids here are checked.
      ItemTwoLineBinding binding_appearanceSetting = ItemTwoLineBinding.bind(appearanceSetting);

      // Lookups run in field order, and the first missing id ends the scan, so only that one is
      // reported even when several are absent.
      id = R.id.backgroundGroupline;
      View backgroundGroupline = ViewBindings.findChildViewById(rootView, id);
      if (backgroundGroupline == null) {
        break missingId;
      }

      id = R.id.backgroundPermissionEnabled;
      View backgroundPermissionEnabled = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPermissionEnabled == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_backgroundPermissionEnabled = ItemSettingsMultipleLineSwitchBinding.bind(backgroundPermissionEnabled);

      id = R.id.dateFormat;
      View dateFormat = ViewBindings.findChildViewById(rootView, id);
      if (dateFormat == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_dateFormat = ItemTwoLineBinding.bind(dateFormat);

      id = R.id.displayOn;
      View displayOn = ViewBindings.findChildViewById(rootView, id);
      if (displayOn == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_displayOn = ItemSettingsMultipleLineSwitchBinding.bind(displayOn);

      id = R.id.generalAltitudeUnit;
      View generalAltitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (generalAltitudeUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_generalAltitudeUnit = ItemTwoLineBinding.bind(generalAltitudeUnit);

      id = R.id.heightUnit;
      View heightUnit = ViewBindings.findChildViewById(rootView, id);
      if (heightUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_heightUnit = ItemTwoLineBinding.bind(heightUnit);

      id = R.id.languageSetting;
      View languageSetting = ViewBindings.findChildViewById(rootView, id);
      if (languageSetting == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_languageSetting = ItemTwoLineBinding.bind(languageSetting);

      id = R.id.notificationsEnabled;
      View notificationsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (notificationsEnabled == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_notificationsEnabled = ItemSettingsMultipleLineSwitchBinding.bind(notificationsEnabled);

      id = R.id.scaleUnit;
      View scaleUnit = ViewBindings.findChildViewById(rootView, id);
      if (scaleUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_scaleUnit = ItemTwoLineBinding.bind(scaleUnit);

      id = R.id.scrollView;
      // No cast is written here; the generic return type infers ScrollView, so a mismatched class
      // surfaces as a ClassCastException at this assignment.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.speedUnit;
      View speedUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_speedUnit = ItemTwoLineBinding.bind(speedUnit);

      id = R.id.subheaderBackground;
      View subheaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (subheaderBackground == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderBackground = ItemSubheaderBinding.bind(subheaderBackground);

      id = R.id.subheaderDisplay;
      View subheaderDisplay = ViewBindings.findChildViewById(rootView, id);
      if (subheaderDisplay == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderDisplay = ItemSubheaderBinding.bind(subheaderDisplay);

      id = R.id.subheaderNotifications;
      View subheaderNotifications = ViewBindings.findChildViewById(rootView, id);
      if (subheaderNotifications == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderNotifications = ItemSubheaderBinding.bind(subheaderNotifications);

      id = R.id.subheaderUnits;
      View subheaderUnits = ViewBindings.findChildViewById(rootView, id);
      if (subheaderUnits == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderUnits = ItemSubheaderBinding.bind(subheaderUnits);

      id = R.id.subheaderVoices;
      View subheaderVoices = ViewBindings.findChildViewById(rootView, id);
      if (subheaderVoices == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderVoices = ItemSubheaderBinding.bind(subheaderVoices);

      id = R.id.temperatureUnit;
      View temperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_temperatureUnit = ItemTwoLineBinding.bind(temperatureUnit);

      id = R.id.timeFormat;
      View timeFormat = ViewBindings.findChildViewById(rootView, id);
      if (timeFormat == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_timeFormat = ItemTwoLineBinding.bind(timeFormat);

      id = R.id.voiceTrainingStatus;
      View voiceTrainingStatus = ViewBindings.findChildViewById(rootView, id);
      if (voiceTrainingStatus == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_voiceTrainingStatus = ItemSettingsSwitchBinding.bind(voiceTrainingStatus);

      id = R.id.voiceTurningGuidance;
      View voiceTurningGuidance = ViewBindings.findChildViewById(rootView, id);
      if (voiceTurningGuidance == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_voiceTurningGuidance = ItemSettingsSwitchBinding.bind(voiceTurningGuidance);

      id = R.id.weightUnit;
      View weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_weightUnit = ItemTwoLineBinding.bind(weightUnit);

      // Reached only when all twenty-two lookups succeeded; the cast fails if the layout root is
      // not a LinearLayout.
      return new FragmentGeneralSettingsBinding((LinearLayout) rootView, binding_appearanceSetting,
          backgroundGroupline, binding_backgroundPermissionEnabled, binding_dateFormat,
          binding_displayOn, binding_generalAltitudeUnit, binding_heightUnit, binding_languageSetting,
          binding_notificationsEnabled, binding_scaleUnit, scrollView, binding_speedUnit,
          binding_subheaderBackground, binding_subheaderDisplay, binding_subheaderNotifications,
          binding_subheaderUnits, binding_subheaderVoices, binding_temperatureUnit, binding_timeFormat,
          binding_voiceTrainingStatus, binding_voiceTurningGuidance, binding_weightUnit);
    }
    // getResourceName turns the int id into a readable name. For example, if every view before
    // dateFormat is found and dateFormat is absent, id is R.id.dateFormat and the name ends in
    // id/dateFormat.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; it signals that the layout and this
    // class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
