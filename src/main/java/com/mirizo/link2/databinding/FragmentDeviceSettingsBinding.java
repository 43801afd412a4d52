/*
 * Wraps the view tree inflated from R.layout.fragment_device_settings and gives typed access to
 * each view the screen uses. Callers either use one of the two inflate overloads, which both end
 * in bind, or call bind directly on a tree they already have. bind looks up each required id under
 * the root in a fixed order and wraps each found view in its nested binding. It calls the private
 * constructor only after every lookup has passed. Every field is final and set once in that
 * constructor, so an instance either holds every view or is never created.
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

/**
 * Top-level binding for the device settings screen.
 */
public final class FragmentDeviceSettingsBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind gets it by casting the view it was given to
   * LinearLayout, and every other field was found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Made by ItemCrashContactAddBinding.bind from the view with id R.id.addCrashContact. Like every
   * field below, it cannot be null, because bind throws before construction whenever that id is
   * absent.
   */
  @NonNull
  public final ItemCrashContactAddBinding addCrashContact;

  /**
   * Shares its type with autoOff, calibrateAltitude, crashAlert, mapHeading, showFunction and
   * smartNotifications. Each one wraps only the view of its own id, so code that sets up a row
   * must use the field whose name matches that id.
   */
  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding assistModePopUp;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding autoOff;

  /**
   * One of several ItemTwoLineBinding fields, along with the backlight fields, batterySaveMode,
   * bloodGroup, gpsFormat, gpsMode and language. The compiler cannot tell them apart, so choosing
   * the wrong field still builds but drives a different row.
   */
  @NonNull
  public final ItemTwoLineBinding autoOffTimeUnit;

  @NonNull
  public final ItemTwoLineBinding backlightBrightness;

  @NonNull
  public final ItemTwoLineBinding backlightMode;

  @NonNull
  public final ItemTwoLineBinding backlightTime;

  @NonNull
  public final ItemTwoLineBinding batterySaveMode;

  @NonNull
  public final ItemTwoLineBinding bloodGroup;

  /**
   * One of the ItemSettingsSwitchBinding fields, together with navigationSound, nightMode,
   * segmentSound, smartnotificationSound and systemSound. Each is bound from its own id in bind.
   */
  @NonNull
  public final ItemSettingsSwitchBinding buttonSound;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding calibrateAltitude;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding crashAlert;

  /**
   * crashContact1 and crashContact2 are two separate ItemCrashContactBinding objects, built from
   * R.id.crashContact1 and R.id.crashContact2. The number suffix is the only thing that tells them
   * apart in code.
   */
  @NonNull
  public final ItemCrashContactBinding crashContact1;

  @NonNull
  public final ItemCrashContactBinding crashContact2;

  /**
   * The only ItemSettingsTextBinding field. It is built like the others, from the view under
   * R.id.crashInfoText.
   */
  @NonNull
  public final ItemSettingsTextBinding crashInfoText;

  @NonNull
  public final ItemTwoLineBinding gpsFormat;

  @NonNull
  public final ItemTwoLineBinding gpsMode;

  @NonNull
  public final ItemTwoLineBinding language;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding mapHeading;

  @NonNull
  public final ItemSettingsSwitchBinding navigationSound;

  @NonNull
  public final ItemSettingsSwitchBinding nightMode;

  /**
   * Held as the ScrollView itself rather than as a nested binding. bind stores the view it finds
   * under R.id.scrollView with no further bind call.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The ItemInlineInputMaterialBinding fields are securityMedication1, securityMedication2,
   * userFirstName and userLastName. Each wraps the view of its own id.
   */
  @NonNull
  public final ItemInlineInputMaterialBinding securityMedication1;

  @NonNull
  public final ItemInlineInputMaterialBinding securityMedication2;

  @NonNull
  public final ItemSettingsSwitchBinding segmentSound;

  /**
   * Separator bindings are required just like the rows. A layout with no separator id makes bind
   * throw the same exception as a missing row.
   */
  @NonNull
  public final ItemSeparatorBinding separatorAssistModePopUp;

  @NonNull
  public final ItemSeparatorBinding separatorAutoOff;

  @NonNull
  public final ItemSeparatorBinding separatorBatterySaveMode;

  @NonNull
  public final ItemSeparatorBinding separatorCalibrateAltitude;

  @NonNull
  public final ItemSeparatorBinding separatorDisplay;

  @NonNull
  public final ItemSeparatorBinding separatorGPSMode;

  @NonNull
  public final ItemSeparatorBinding separatorLanguage;

  @NonNull
  public final ItemSeparatorBinding separatorNavigation;

  @NonNull
  public final ItemSeparatorBinding separatorShowFunction;

  @NonNull
  public final ItemSeparatorBinding separatorSmartnotifications;

  @NonNull
  public final ItemSeparatorBinding separatorSounds;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding showFunction;

  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding smartNotifications;

  @NonNull
  public final ItemSettingsSwitchBinding smartnotificationSound;

  /**
   * Subheader bindings are also required. In bind they are looked up after all the separators,
   * which affects which id gets reported when several are missing.
   */
  @NonNull
  public final ItemSubheaderBinding subheaderCrashAlert;

  @NonNull
  public final ItemSubheaderBinding subheaderCrashContacts;

  @NonNull
  public final ItemSubheaderBinding subheaderDisplay;

  @NonNull
  public final ItemSubheaderBinding subheaderGPSMode;

  @NonNull
  public final ItemSubheaderBinding subheaderNavigation;

  @NonNull
  public final ItemSubheaderBinding subheaderSounds;

  @NonNull
  public final ItemSettingsSwitchBinding systemSound;

  /**
   * Built by ToolbarBinding.bind from R.id.toolbar. It is found under the root like any other
   * field, not handled apart from them.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ItemInlineInputMaterialBinding userFirstName;

  @NonNull
  public final ItemInlineInputMaterialBinding userLastName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. Many parameters next to each other share a type, so swapping two of them still compiles
   * but wires the wrong view to a field. The parameter order must match the call in bind exactly.
   */
  private FragmentDeviceSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCrashContactAddBinding addCrashContact,
      @NonNull ItemSettingsMultipleLineSwitchBinding assistModePopUp,
      @NonNull ItemSettingsMultipleLineSwitchBinding autoOff,
      @NonNull ItemTwoLineBinding autoOffTimeUnit,
      @NonNull ItemTwoLineBinding backlightBrightness, @NonNull ItemTwoLineBinding backlightMode,
      @NonNull ItemTwoLineBinding backlightTime, @NonNull ItemTwoLineBinding batterySaveMode,
      @NonNull ItemTwoLineBinding bloodGroup, @NonNull ItemSettingsSwitchBinding buttonSound,
      @NonNull ItemSettingsMultipleLineSwitchBinding calibrateAltitude,
      @NonNull ItemSettingsMultipleLineSwitchBinding crashAlert,
      @NonNull ItemCrashContactBinding crashContact1, @NonNull ItemCrashContactBinding crashContact2,
      @NonNull ItemSettingsTextBinding crashInfoText, @NonNull ItemTwoLineBinding gpsFormat,
      @NonNull ItemTwoLineBinding gpsMode, @NonNull ItemTwoLineBinding language,
      @NonNull ItemSettingsMultipleLineSwitchBinding mapHeading,
      @NonNull ItemSettingsSwitchBinding navigationSound,
      @NonNull ItemSettingsSwitchBinding nightMode, @NonNull ScrollView scrollView,
      @NonNull ItemInlineInputMaterialBinding securityMedication1,
      @NonNull ItemInlineInputMaterialBinding securityMedication2,
      @NonNull ItemSettingsSwitchBinding segmentSound,
      @NonNull ItemSeparatorBinding separatorAssistModePopUp,
      @NonNull ItemSeparatorBinding separatorAutoOff,
      @NonNull ItemSeparatorBinding separatorBatterySaveMode,
      @NonNull ItemSeparatorBinding separatorCalibrateAltitude,
      @NonNull ItemSeparatorBinding separatorDisplay, @NonNull ItemSeparatorBinding separatorGPSMode,
      @NonNull ItemSeparatorBinding separatorLanguage,
      @NonNull ItemSeparatorBinding separatorNavigation,
      @NonNull ItemSeparatorBinding separatorShowFunction,
      @NonNull ItemSeparatorBinding separatorSmartnotifications,
      @NonNull ItemSeparatorBinding separatorSounds,
      @NonNull ItemSettingsMultipleLineSwitchBinding showFunction,
      @NonNull ItemSettingsMultipleLineSwitchBinding smartNotifications,
      @NonNull ItemSettingsSwitchBinding smartnotificationSound,
      @NonNull ItemSubheaderBinding subheaderCrashAlert,
      @NonNull ItemSubheaderBinding subheaderCrashContacts,
      @NonNull ItemSubheaderBinding subheaderDisplay,
      @NonNull ItemSubheaderBinding subheaderGPSMode,
      @NonNull ItemSubheaderBinding subheaderNavigation,
      @NonNull ItemSubheaderBinding subheaderSounds,
      @NonNull ItemSettingsSwitchBinding systemSound, @NonNull ToolbarBinding toolbar,
      @NonNull ItemInlineInputMaterialBinding userFirstName,
      @NonNull ItemInlineInputMaterialBinding userLastName) {
    // Each line only stores the reference it is passed. No view is searched for or made here, and
    // nothing is checked for null again.
    this.rootView = rootView;
    this.addCrashContact = addCrashContact;
    this.assistModePopUp = assistModePopUp;
    this.autoOff = autoOff;
    this.autoOffTimeUnit = autoOffTimeUnit;
    this.backlightBrightness = backlightBrightness;
    this.backlightMode = backlightMode;
    this.backlightTime = backlightTime;
    this.batterySaveMode = batterySaveMode;
    this.bloodGroup = bloodGroup;
    this.buttonSound = buttonSound;
    this.calibrateAltitude = calibrateAltitude;
    this.crashAlert = crashAlert;
    this.crashContact1 = crashContact1;
    this.crashContact2 = crashContact2;
    this.crashInfoText = crashInfoText;
    this.gpsFormat = gpsFormat;
    this.gpsMode = gpsMode;
    this.language = language;
    this.mapHeading = mapHeading;
    this.navigationSound = navigationSound;
    this.nightMode = nightMode;
    this.scrollView = scrollView;
    this.securityMedication1 = securityMedication1;
    this.securityMedication2 = securityMedication2;
    this.segmentSound = segmentSound;
    this.separatorAssistModePopUp = separatorAssistModePopUp;
    this.separatorAutoOff = separatorAutoOff;
    this.separatorBatterySaveMode = separatorBatterySaveMode;
    this.separatorCalibrateAltitude = separatorCalibrateAltitude;
    this.separatorDisplay = separatorDisplay;
    this.separatorGPSMode = separatorGPSMode;
    this.separatorLanguage = separatorLanguage;
    this.separatorNavigation = separatorNavigation;
    this.separatorShowFunction = separatorShowFunction;
    this.separatorSmartnotifications = separatorSmartnotifications;
    this.separatorSounds = separatorSounds;
    this.showFunction = showFunction;
    this.smartNotifications = smartNotifications;
    this.smartnotificationSound = smartnotificationSound;
    this.subheaderCrashAlert = subheaderCrashAlert;
    this.subheaderCrashContacts = subheaderCrashContacts;
    this.subheaderDisplay = subheaderDisplay;
    this.subheaderGPSMode = subheaderGPSMode;
    this.subheaderNavigation = subheaderNavigation;
    this.subheaderSounds = subheaderSounds;
    this.systemSound = systemSound;
    this.toolbar = toolbar;
    this.userFirstName = userFirstName;
    this.userLastName = userLastName;
  }

  /**
   * Returns the LinearLayout that bind passed in, so getRoot() is the same object the caller
   * inflated or supplied.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflated layout gets no parent, so LayoutInflater cannot build layout params for its root
   * and the view stays unattached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null because addView is called on it. When it
   * is false, parent may be null and only serves LayoutInflater as the source of layout params.
   */
  @NonNull
  public static FragmentDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when the caller asked to attach, so LayoutInflater returns
    // the layout's own root and not parent. With a non-null parent, the layout params are still
    // made from parent.
    View root = inflater.inflate(R.layout.fragment_device_settings, parent, false);
    // Attaches by hand after inflating and before binding. When attachToParent is true, the root
    // is already a child of parent by the time the binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails in the same way whether
    // it was inflated here or bound later.
    return bind(root);
  }

  /**
   * Takes a tree that already exists, such as one inflated elsewhere from the same layout. The
   * view passed must be a LinearLayout, but that is only checked by the cast at the end, after
   * every lookup has passed.
   */
  @NonNull
  public static FragmentDeviceSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // Labeled block. Each failed lookup breaks out of it and skips the return, and id still holds
    // the id that failed. Going through the block without a break always returns, so the code
    // after it runs only when a view is missing.
    missingId: {
      // id is set again before each lookup, so at any break it names the view just searched for.
      // For example, if R.id.addCrashContact is found but R.id.assistModePopUp is not, the break
      // leaves id equal to R.id.assistModePopUp, and that name goes into the exception.
      id = R.id.addCrashContact;
      View addCrashContact = ViewBindings.findChildViewById(rootView, id);
      if (addCrashContact == null) {
        break missingId;
      }
      // The nested binding is made right after its view is found and before the next lookup. Any
      // exception thrown inside this nested bind comes out before later ids are checked.
      ItemCrashContactAddBinding binding_addCrashContact = ItemCrashContactAddBinding.bind(addCrashContact);

      id = R.id.assistModePopUp;
      View assistModePopUp = ViewBindings.findChildViewById(rootView, id);
      if (assistModePopUp == null) {
        break missingId;
      }
      // A second row type goes through the same step of finding the view, checking it for null,
      // then calling bind on its type. Only the nested binding class changes from one step to the
      // next.
      ItemSettingsMultipleLineSwitchBinding binding_assistModePopUp = ItemSettingsMultipleLineSwitchBinding.bind(assistModePopUp);

      id = R.id.autoOff;
      View autoOff = ViewBindings.findChildViewById(rootView, id);
      if (autoOff == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_autoOff = ItemSettingsMultipleLineSwitchBinding.bind(autoOff);

      id = R.id.autoOffTimeUnit;
      View autoOffTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (autoOffTimeUnit == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_autoOffTimeUnit = ItemTwoLineBinding.bind(autoOffTimeUnit);

      id = R.id.backlightBrightness;
      View backlightBrightness = ViewBindings.findChildViewById(rootView, id);
      if (backlightBrightness == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_backlightBrightness = ItemTwoLineBinding.bind(backlightBrightness);

      id = R.id.backlightMode;
      View backlightMode = ViewBindings.findChildViewById(rootView, id);
      if (backlightMode == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_backlightMode = ItemTwoLineBinding.bind(backlightMode);

      id = R.id.backlightTime;
      View backlightTime = ViewBindings.findChildViewById(rootView, id);
      if (backlightTime == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_backlightTime = ItemTwoLineBinding.bind(backlightTime);

      id = R.id.batterySaveMode;
      View batterySaveMode = ViewBindings.findChildViewById(rootView, id);
      if (batterySaveMode == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_batterySaveMode = ItemTwoLineBinding.bind(batterySaveMode);

      // bloodGroup is checked before buttonSound and later ids, so if both are missing, bloodGroup
      // is the one reported.
      id = R.id.bloodGroup;
      View bloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (bloodGroup == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_bloodGroup = ItemTwoLineBinding.bind(bloodGroup);

      id = R.id.buttonSound;
      View buttonSound = ViewBindings.findChildViewById(rootView, id);
      if (buttonSound == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_buttonSound = ItemSettingsSwitchBinding.bind(buttonSound);

      id = R.id.calibrateAltitude;
      View calibrateAltitude = ViewBindings.findChildViewById(rootView, id);
      if (calibrateAltitude == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_calibrateAltitude = ItemSettingsMultipleLineSwitchBinding.bind(calibrateAltitude);

      id = R.id.crashAlert;
      View crashAlert = ViewBindings.findChildViewById(rootView, id);
      if (crashAlert == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_crashAlert = ItemSettingsMultipleLineSwitchBinding.bind(crashAlert);

      // Two lookups on different ids give two separate objects from the same
      // ItemCrashContactBinding.bind method. They are stored in crashContact1 and crashContact2 in
      // that order.
      id = R.id.crashContact1;
      View crashContact1 = ViewBindings.findChildViewById(rootView, id);
      if (crashContact1 == null) {
        break missingId;
      }
      ItemCrashContactBinding binding_crashContact1 = ItemCrashContactBinding.bind(crashContact1);

      id = R.id.crashContact2;
      View crashContact2 = ViewBindings.findChildViewById(rootView, id);
      if (crashContact2 == null) {
        break missingId;
      }
      ItemCrashContactBinding binding_crashContact2 = ItemCrashContactBinding.bind(crashContact2);

      id = R.id.crashInfoText;
      View crashInfoText = ViewBindings.findChildViewById(rootView, id);
      if (crashInfoText == null) {
        break missingId;
      }
      // The only call to ItemSettingsTextBinding.bind. Its view is required like all the others.
      ItemSettingsTextBinding binding_crashInfoText = ItemSettingsTextBinding.bind(crashInfoText);

      id = R.id.gpsFormat;
      View gpsFormat = ViewBindings.findChildViewById(rootView, id);
      if (gpsFormat == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_gpsFormat = ItemTwoLineBinding.bind(gpsFormat);

      id = R.id.gpsMode;
      View gpsMode = ViewBindings.findChildViewById(rootView, id);
      if (gpsMode == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_gpsMode = ItemTwoLineBinding.bind(gpsMode);

      id = R.id.language;
      View language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_language = ItemTwoLineBinding.bind(language);

      id = R.id.mapHeading;
      View mapHeading = ViewBindings.findChildViewById(rootView, id);
      if (mapHeading == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_mapHeading = ItemSettingsMultipleLineSwitchBinding.bind(mapHeading);

      id = R.id.navigationSound;
      View navigationSound = ViewBindings.findChildViewById(rootView, id);
      if (navigationSound == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_navigationSound = ItemSettingsSwitchBinding.bind(navigationSound);

      id = R.id.nightMode;
      View nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_nightMode = ItemSettingsSwitchBinding.bind(nightMode);

      // findChildViewById has a generic return type, so this result goes straight into a
      // ScrollView and no nested bind follows. If the view with this id were of another class, the
      // assignment would throw ClassCastException.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.securityMedication1;
      View securityMedication1 = ViewBindings.findChildViewById(rootView, id);
      if (securityMedication1 == null) {
        break missingId;
      }
      // The medication inputs are checked here, but the name inputs only near the end. A tree
      // missing securityMedication2 and userLastName reports securityMedication2.
      ItemInlineInputMaterialBinding binding_securityMedication1 = ItemInlineInputMaterialBinding.bind(securityMedication1);

      id = R.id.securityMedication2;
      View securityMedication2 = ViewBindings.findChildViewById(rootView, id);
      if (securityMedication2 == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_securityMedication2 = ItemInlineInputMaterialBinding.bind(securityMedication2);

      id = R.id.segmentSound;
      View segmentSound = ViewBindings.findChildViewById(rootView, id);
      if (segmentSound == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_segmentSound = ItemSettingsSwitchBinding.bind(segmentSound);

      // Separators are checked one after another in this run. Leaving any separator out of the
      // layout stops bind at its own check.
      id = R.id.separatorAssistModePopUp;
      View separatorAssistModePopUp = ViewBindings.findChildViewById(rootView, id);
      if (separatorAssistModePopUp == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAssistModePopUp = ItemSeparatorBinding.bind(separatorAssistModePopUp);

      id = R.id.separatorAutoOff;
      View separatorAutoOff = ViewBindings.findChildViewById(rootView, id);
      if (separatorAutoOff == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAutoOff = ItemSeparatorBinding.bind(separatorAutoOff);

      id = R.id.separatorBatterySaveMode;
      View separatorBatterySaveMode = ViewBindings.findChildViewById(rootView, id);
      if (separatorBatterySaveMode == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorBatterySaveMode = ItemSeparatorBinding.bind(separatorBatterySaveMode);

      id = R.id.separatorCalibrateAltitude;
      View separatorCalibrateAltitude = ViewBindings.findChildViewById(rootView, id);
      if (separatorCalibrateAltitude == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorCalibrateAltitude = ItemSeparatorBinding.bind(separatorCalibrateAltitude);

      id = R.id.separatorDisplay;
      View separatorDisplay = ViewBindings.findChildViewById(rootView, id);
      if (separatorDisplay == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorDisplay = ItemSeparatorBinding.bind(separatorDisplay);

      id = R.id.separatorGPSMode;
      View separatorGPSMode = ViewBindings.findChildViewById(rootView, id);
      if (separatorGPSMode == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorGPSMode = ItemSeparatorBinding.bind(separatorGPSMode);

      id = R.id.separatorLanguage;
      View separatorLanguage = ViewBindings.findChildViewById(rootView, id);
      if (separatorLanguage == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorLanguage = ItemSeparatorBinding.bind(separatorLanguage);

      id = R.id.separatorNavigation;
      View separatorNavigation = ViewBindings.findChildViewById(rootView, id);
      if (separatorNavigation == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorNavigation = ItemSeparatorBinding.bind(separatorNavigation);

      id = R.id.separatorShowFunction;
      View separatorShowFunction = ViewBindings.findChildViewById(rootView, id);
      if (separatorShowFunction == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorShowFunction = ItemSeparatorBinding.bind(separatorShowFunction);

      id = R.id.separatorSmartnotifications;
      View separatorSmartnotifications = ViewBindings.findChildViewById(rootView, id);
      if (separatorSmartnotifications == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorSmartnotifications = ItemSeparatorBinding.bind(separatorSmartnotifications);

      id = R.id.separatorSounds;
      View separatorSounds = ViewBindings.findChildViewById(rootView, id);
      if (separatorSounds == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorSounds = ItemSeparatorBinding.bind(separatorSounds);

      id = R.id.showFunction;
      View showFunction = ViewBindings.findChildViewById(rootView, id);
      if (showFunction == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_showFunction = ItemSettingsMultipleLineSwitchBinding.bind(showFunction);

      id = R.id.smartNotifications;
      View smartNotifications = ViewBindings.findChildViewById(rootView, id);
      if (smartNotifications == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_smartNotifications = ItemSettingsMultipleLineSwitchBinding.bind(smartNotifications);

      id = R.id.smartnotificationSound;
      View smartnotificationSound = ViewBindings.findChildViewById(rootView, id);
      if (smartnotificationSound == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_smartnotificationSound = ItemSettingsSwitchBinding.bind(smartnotificationSound);

      // Subheaders come after every separator, so a tree missing both separatorSounds and
      // subheaderDisplay reports separatorSounds.
      id = R.id.subheaderCrashAlert;
      View subheaderCrashAlert = ViewBindings.findChildViewById(rootView, id);
      if (subheaderCrashAlert == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderCrashAlert = ItemSubheaderBinding.bind(subheaderCrashAlert);

      id = R.id.subheaderCrashContacts;
      View subheaderCrashContacts = ViewBindings.findChildViewById(rootView, id);
      if (subheaderCrashContacts == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderCrashContacts = ItemSubheaderBinding.bind(subheaderCrashContacts);

      id = R.id.subheaderDisplay;
      View subheaderDisplay = ViewBindings.findChildViewById(rootView, id);
      if (subheaderDisplay == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderDisplay = ItemSubheaderBinding.bind(subheaderDisplay);

      id = R.id.subheaderGPSMode;
      View subheaderGPSMode = ViewBindings.findChildViewById(rootView, id);
      if (subheaderGPSMode == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderGPSMode = ItemSubheaderBinding.bind(subheaderGPSMode);

      id = R.id.subheaderNavigation;
      View subheaderNavigation = ViewBindings.findChildViewById(rootView, id);
      if (subheaderNavigation == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderNavigation = ItemSubheaderBinding.bind(subheaderNavigation);

      id = R.id.subheaderSounds;
      View subheaderSounds = ViewBindings.findChildViewById(rootView, id);
      if (subheaderSounds == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderSounds = ItemSubheaderBinding.bind(subheaderSounds);

      // systemSound is the last switch row checked, and it comes after all the subheaders.
      id = R.id.systemSound;
      View systemSound = ViewBindings.findChildViewById(rootView, id);
      if (systemSound == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_systemSound = ItemSettingsSwitchBinding.bind(systemSound);

      // The toolbar comes late in the order. In a tree missing both gpsMode and toolbar, gpsMode
      // is reported, because it is searched for first.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.userFirstName;
      View userFirstName = ViewBindings.findChildViewById(rootView, id);
      if (userFirstName == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_userFirstName = ItemInlineInputMaterialBinding.bind(userFirstName);

      // Last lookup. Once it passes, every local binding variable is assigned, which is why the
      // constructor call can sit inside the labeled block.
      id = R.id.userLastName;
      View userLastName = ViewBindings.findChildViewById(rootView, id);
      if (userLastName == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_userLastName = ItemInlineInputMaterialBinding.bind(userLastName);

      // Reached only when no break happened. The cast to LinearLayout happens here, after all the
      // lookups, and a root of another type throws ClassCastException instead of the missing-view
      // exception.
      return new FragmentDeviceSettingsBinding((LinearLayout) rootView, binding_addCrashContact,
          binding_assistModePopUp, binding_autoOff, binding_autoOffTimeUnit,
          binding_backlightBrightness, binding_backlightMode, binding_backlightTime,
          binding_batterySaveMode, binding_bloodGroup, binding_buttonSound,
          binding_calibrateAltitude, binding_crashAlert, binding_crashContact1,
          binding_crashContact2, binding_crashInfoText, binding_gpsFormat, binding_gpsMode,
          binding_language, binding_mapHeading, binding_navigationSound, binding_nightMode,
          scrollView, binding_securityMedication1, binding_securityMedication2, binding_segmentSound,
          binding_separatorAssistModePopUp, binding_separatorAutoOff,
          binding_separatorBatterySaveMode, binding_separatorCalibrateAltitude,
          binding_separatorDisplay, binding_separatorGPSMode, binding_separatorLanguage,
          binding_separatorNavigation, binding_separatorShowFunction,
          binding_separatorSmartnotifications, binding_separatorSounds, binding_showFunction,
          binding_smartNotifications, binding_smartnotificationSound, binding_subheaderCrashAlert,
          binding_subheaderCrashContacts, binding_subheaderDisplay, binding_subheaderGPSMode,
          binding_subheaderNavigation, binding_subheaderSounds, binding_systemSound, binding_toolbar,
          binding_userFirstName, binding_userLastName);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, for example com.mirizo.link2:id/toolbar, so the message names the view and
    // not a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. The caller gets this exception with the name of the
    // first missing id, and the constructor is never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
