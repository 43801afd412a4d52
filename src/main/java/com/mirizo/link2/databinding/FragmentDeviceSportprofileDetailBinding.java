/*
 * Maps the views of the fragment_device_sportprofile_detail layout onto typed, final fields, so
 * calling code can reach every row of the screen without doing its own id lookups. A caller gets
 * an instance from one of the inflate overloads, which build the view tree and pass its root to
 * bind, or calls bind directly on a tree that already exists. bind looks up each required id under
 * the root in a fixed order, wraps most rows in that row's own nested binding type, and hands
 * everything to the private constructor. If any id is absent, bind throws an exception naming that
 * id, so an instance only exists with every field filled.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Instances are immutable holders: every field is final and is set once by the private
 * constructor, which only bind calls. A new view tree therefore needs a new instance from inflate
 * or bind, not a reused one. getRoot meets the ViewBinding contract by returning the LinearLayout
 * that bind cast from its argument, and that view is what a caller places on screen.
 */
public final class FragmentDeviceSportprofileDetailBinding implements ViewBinding {
  /**
   * Root of the tree, typed as LinearLayout because bind casts the view it receives to that type
   * before storing it. It is private and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the row under the alertCustom id. The row's own child views are reached
   * through this object, not through fields here. ItemSettingsSwitchBinding, ItemTwoLineBinding,
   * ItemInlineInputMaterialBinding and the other nested types below follow the same pattern: each
   * wraps one child view that bind found by id and then passed to that type's own bind.
   */
  @NonNull
  public final ItemSettingsSwitchBinding alertCustom;

  @NonNull
  public final ItemTwoLineBinding alertCustomBasedOn;

  @NonNull
  public final ItemSettingsSwitchBinding alertCustomRepeat;

  /**
   * Inline input row. Among the three alert groups, only the custom group has one; the drinking
   * and eating groups have no input field of this type.
   */
  @NonNull
  public final ItemInlineInputMaterialBinding alertCustomText;

  @NonNull
  public final ItemTwoLineBinding alertCustomValue;

  /**
   * The drinking and eating groups have the same types as the custom group, minus its text row: a
   * switch row, a two-line row for the basis, a repeat switch and a two-line value row. Code that
   * handles all three groups alike must skip alertCustomText for the other two.
   */
  @NonNull
  public final ItemSettingsSwitchBinding alertDrinking;

  @NonNull
  public final ItemTwoLineBinding alertDrinkingBasedOn;

  @NonNull
  public final ItemSettingsSwitchBinding alertDrinkingRepeat;

  @NonNull
  public final ItemTwoLineBinding alertDrinkingValue;

  @NonNull
  public final ItemSettingsSwitchBinding alertEating;

  @NonNull
  public final ItemTwoLineBinding alertEatingBasedOn;

  @NonNull
  public final ItemSettingsSwitchBinding alertEatingRepeat;

  @NonNull
  public final ItemTwoLineBinding alertEatingValue;

  /**
   * Footer binding. This one and the other fields ending in Info are separate nested bindings, so
   * the layout must give each footer its own id or bind fails at that lookup.
   */
  @NonNull
  public final ItemFooterBinding alertInfo;

  /**
   * Auto lap group: a switch, a two-line basis row, a footer and a two-line value row. The fields
   * are in alphabetical order, so the footer comes before the value row here; that order says
   * nothing about how the rows appear on screen.
   */
  @NonNull
  public final ItemSettingsSwitchBinding autoLap;

  @NonNull
  public final ItemTwoLineBinding autoLapBasedOn;

  @NonNull
  public final ItemFooterBinding autoLapInfo;

  @NonNull
  public final ItemTwoLineBinding autoLapValue;

  /**
   * Lone switch row with no basis or value rows of its own; its section separator is the separate
   * separatorAutoPause field.
   */
  @NonNull
  public final ItemSettingsSwitchBinding autoPause;

  /**
   * The two two-line rows of the average calculation section, for cadence and for power, share one
   * footer, avgCalculationInfo, held between them.
   */
  @NonNull
  public final ItemTwoLineBinding avgCalculationCadenceIncludeZero;

  @NonNull
  public final ItemFooterBinding avgCalculationInfo;

  @NonNull
  public final ItemTwoLineBinding avgCalculationPowerIncludeZero;

  /**
   * The only field of the multiple-line switch type, so code written against
   * ItemSettingsSwitchBinding for the other switch rows does not fit this one.
   */
  @NonNull
  public final ItemSettingsMultipleLineSwitchBinding gps;

  /**
   * Single divider binding, separate from the per-section separator fields further down.
   */
  @NonNull
  public final GroupDividerBinding groupDivider;

  /**
   * Header of the additional pages section. Its list is the recyclerViewAdditionalPages field.
   */
  @NonNull
  public final GroupHeaderBinding headerAdditionalPages;

  /**
   * Held as a plain RelativeLayout rather than a nested binding, so code that needs its children
   * must look them up itself. Its label is the separate headerCustomPagesLabel binding, which bind
   * looks up under the root, not under this layout.
   */
  @NonNull
  public final RelativeLayout headerCustomPages;

  @NonNull
  public final GroupHeaderBinding headerCustomPagesLabel;

  /**
   * Intensity zone rows are numbered 0 to 4, five rows starting from zero. The power zone rows
   * below run 1 to 7, so an index from one set cannot be used on the other unchanged.
   */
  @NonNull
  public final ItemTwoLineBinding intensityZone0;

  @NonNull
  public final ItemTwoLineBinding intensityZone1;

  @NonNull
  public final ItemTwoLineBinding intensityZone2;

  @NonNull
  public final ItemTwoLineBinding intensityZone3;

  @NonNull
  public final ItemTwoLineBinding intensityZone4;

  /**
   * Footer shared by all five intensity zone rows.
   */
  @NonNull
  public final ItemFooterBinding intensityZoneInfo;

  /**
   * Inline input row for the name, the same binding type as powerFTP, wheelSize and
   * alertCustomText.
   */
  @NonNull
  public final ItemInlineInputMaterialBinding name;

  /**
   * Inline input row that sits with the seven power zone rows and their powerZonesInfo footer.
   */
  @NonNull
  public final ItemInlineInputMaterialBinding powerFTP;

  /**
   * First of the seven power zone rows, numbered 1 to 7. Each is a separate field, so code that
   * loops over them must collect them into an array or list itself.
   */
  @NonNull
  public final ItemTwoLineBinding powerZone1;

  @NonNull
  public final ItemTwoLineBinding powerZone2;

  @NonNull
  public final ItemTwoLineBinding powerZone3;

  @NonNull
  public final ItemTwoLineBinding powerZone4;

  @NonNull
  public final ItemTwoLineBinding powerZone5;

  @NonNull
  public final ItemTwoLineBinding powerZone6;

  @NonNull
  public final ItemTwoLineBinding powerZone7;

  @NonNull
  public final ItemFooterBinding powerZonesInfo;

  /**
   * RecyclerView held directly. This class sets no adapter or layout manager on it, so calling
   * code must do that before the list shows anything.
   */
  @NonNull
  public final RecyclerView recyclerViewAdditionalPages;

  /**
   * Second RecyclerView, under headerCustomPages, also held directly and left without an adapter.
   */
  @NonNull
  public final RecyclerView recyclerViewCustomPages;

  /**
   * Routing options mix two row types: cycle, major and unpaved roads are two-line rows, while
   * ferries and one-way roads are switch rows.
   */
  @NonNull
  public final ItemTwoLineBinding routingCycleRoads;

  @NonNull
  public final ItemSettingsSwitchBinding routingFerries;

  @NonNull
  public final ItemTwoLineBinding routingMajorRoads;

  @NonNull
  public final ItemSettingsSwitchBinding routingOneWayRoads;

  @NonNull
  public final ItemTwoLineBinding routingUnpavedRoads;

  /**
   * Scroll container, held as a plain NestedScrollView. Its children are not reached through it;
   * each one is found from the root by id.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * One separator binding per section: alerts, auto lap, auto pause, average calculation, bike
   * settings, GPS, intensity zones, power zones, routing and target. Each needs its own id.
   */
  @NonNull
  public final ItemSeparatorBinding separatorAlerts;

  @NonNull
  public final ItemSeparatorBinding separatorAutoLap;

  @NonNull
  public final ItemSeparatorBinding separatorAutoPause;

  @NonNull
  public final ItemSeparatorBinding separatorAvgCalculation;

  @NonNull
  public final ItemSeparatorBinding separatorBikeSettings;

  @NonNull
  public final ItemSeparatorBinding separatorGPS;

  @NonNull
  public final ItemSeparatorBinding separatorIntensityZones;

  @NonNull
  public final ItemSeparatorBinding separatorPowerZones;

  @NonNull
  public final ItemSeparatorBinding separatorRouting;

  @NonNull
  public final ItemSeparatorBinding separatorTarget;

  /**
   * Subheader bindings for six sections. Auto lap, auto pause, GPS and target have separators but
   * no subheader field here.
   */
  @NonNull
  public final ItemSubheaderBinding subheaderAlerts;

  @NonNull
  public final ItemSubheaderBinding subheaderAvgCalculation;

  @NonNull
  public final ItemSubheaderBinding subheaderBikeSettings;

  @NonNull
  public final ItemSubheaderBinding subheaderIntensityZones;

  @NonNull
  public final ItemSubheaderBinding subheaderPowerZones;

  @NonNull
  public final ItemSubheaderBinding subheaderRoutingOptions;

  /**
   * Target group: an active switch, a two-line basis row, a footer and a two-line value row, the
   * same shape as the auto lap group.
   */
  @NonNull
  public final ItemSettingsSwitchBinding targetActive;

  @NonNull
  public final ItemTwoLineBinding targetBasedOn;

  @NonNull
  public final ItemFooterBinding targetInfo;

  @NonNull
  public final ItemTwoLineBinding targetValue;

  /**
   * Two-line row next to the wheel size fields. Unlike wheelSize, it is not an inline input.
   */
  @NonNull
  public final ItemTwoLineBinding tireSize;

  /**
   * Nested binding for the toolbar, bound from the child found under the toolbar id, like any
   * other row.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Plain ImageView held directly. This class attaches no click listener, so any action on it must
   * be wired by calling code.
   */
  @NonNull
  public final ImageView trainingEditButton;

  @NonNull
  public final ItemFooterBinding trainingViewsInfo;

  /**
   * Inline input row, followed by its basis row and footer in the next two fields.
   */
  @NonNull
  public final ItemInlineInputMaterialBinding wheelSize;

  @NonNull
  public final ItemTwoLineBinding wheelSizeBasedOn;

  @NonNull
  public final ItemFooterBinding wheelSizeInfo;

  private FragmentDeviceSportprofileDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemSettingsSwitchBinding alertCustom,
      @NonNull ItemTwoLineBinding alertCustomBasedOn,
      @NonNull ItemSettingsSwitchBinding alertCustomRepeat,
      @NonNull ItemInlineInputMaterialBinding alertCustomText,
      @NonNull ItemTwoLineBinding alertCustomValue,
      @NonNull ItemSettingsSwitchBinding alertDrinking,
      @NonNull ItemTwoLineBinding alertDrinkingBasedOn,
      @NonNull ItemSettingsSwitchBinding alertDrinkingRepeat,
      @NonNull ItemTwoLineBinding alertDrinkingValue,
      @NonNull ItemSettingsSwitchBinding alertEating,
      @NonNull ItemTwoLineBinding alertEatingBasedOn,
      @NonNull ItemSettingsSwitchBinding alertEatingRepeat,
      @NonNull ItemTwoLineBinding alertEatingValue, @NonNull ItemFooterBinding alertInfo,
      @NonNull ItemSettingsSwitchBinding autoLap, @NonNull ItemTwoLineBinding autoLapBasedOn,
      @NonNull ItemFooterBinding autoLapInfo, @NonNull ItemTwoLineBinding autoLapValue,
      @NonNull ItemSettingsSwitchBinding autoPause,
      @NonNull ItemTwoLineBinding avgCalculationCadenceIncludeZero,
      @NonNull ItemFooterBinding avgCalculationInfo,
      @NonNull ItemTwoLineBinding avgCalculationPowerIncludeZero,
      @NonNull ItemSettingsMultipleLineSwitchBinding gps, @NonNull GroupDividerBinding groupDivider,
      @NonNull GroupHeaderBinding headerAdditionalPages,
      @NonNull RelativeLayout headerCustomPages,
      @NonNull GroupHeaderBinding headerCustomPagesLabel,
      @NonNull ItemTwoLineBinding intensityZone0, @NonNull ItemTwoLineBinding intensityZone1,
      @NonNull ItemTwoLineBinding intensityZone2, @NonNull ItemTwoLineBinding intensityZone3,
      @NonNull ItemTwoLineBinding intensityZone4, @NonNull ItemFooterBinding intensityZoneInfo,
      @NonNull ItemInlineInputMaterialBinding name,
      @NonNull ItemInlineInputMaterialBinding powerFTP, @NonNull ItemTwoLineBinding powerZone1,
      @NonNull ItemTwoLineBinding powerZone2, @NonNull ItemTwoLineBinding powerZone3,
      @NonNull ItemTwoLineBinding powerZone4, @NonNull ItemTwoLineBinding powerZone5,
      @NonNull ItemTwoLineBinding powerZone6, @NonNull ItemTwoLineBinding powerZone7,
      @NonNull ItemFooterBinding powerZonesInfo,
      @NonNull RecyclerView recyclerViewAdditionalPages,
      @NonNull RecyclerView recyclerViewCustomPages,
      @NonNull ItemTwoLineBinding routingCycleRoads,
      @NonNull ItemSettingsSwitchBinding routingFerries,
      @NonNull ItemTwoLineBinding routingMajorRoads,
      @NonNull ItemSettingsSwitchBinding routingOneWayRoads,
      @NonNull ItemTwoLineBinding routingUnpavedRoads, @NonNull NestedScrollView scrollView,
      @NonNull ItemSeparatorBinding separatorAlerts, @NonNull ItemSeparatorBinding separatorAutoLap,
      @NonNull ItemSeparatorBinding separatorAutoPause,
      @NonNull ItemSeparatorBinding separatorAvgCalculation,
      @NonNull ItemSeparatorBinding separatorBikeSettings,
      @NonNull ItemSeparatorBinding separatorGPS,
      @NonNull ItemSeparatorBinding separatorIntensityZones,
      @NonNull ItemSeparatorBinding separatorPowerZones,
      @NonNull ItemSeparatorBinding separatorRouting,
      @NonNull ItemSeparatorBinding separatorTarget, @NonNull ItemSubheaderBinding subheaderAlerts,
      @NonNull ItemSubheaderBinding subheaderAvgCalculation,
      @NonNull ItemSubheaderBinding subheaderBikeSettings,
      @NonNull ItemSubheaderBinding subheaderIntensityZones,
      @NonNull ItemSubheaderBinding subheaderPowerZones,
      @NonNull ItemSubheaderBinding subheaderRoutingOptions,
      @NonNull ItemSettingsSwitchBinding targetActive,
      @NonNull ItemTwoLineBinding targetBasedOn, @NonNull ItemFooterBinding targetInfo,
      @NonNull ItemTwoLineBinding targetValue, @NonNull ItemTwoLineBinding tireSize,
      @NonNull ToolbarBinding toolbar, @NonNull ImageView trainingEditButton,
      @NonNull ItemFooterBinding trainingViewsInfo, @NonNull ItemInlineInputMaterialBinding wheelSize,
      @NonNull ItemTwoLineBinding wheelSizeBasedOn, @NonNull ItemFooterBinding wheelSizeInfo) {
    // Assignments only, with no checks. The order does not matter, because nothing reads a field
    // until the constructor returns.
    this.rootView = rootView;
    this.alertCustom = alertCustom;
    this.alertCustomBasedOn = alertCustomBasedOn;
    this.alertCustomRepeat = alertCustomRepeat;
    this.alertCustomText = alertCustomText;
    this.alertCustomValue = alertCustomValue;
    this.alertDrinking = alertDrinking;
    this.alertDrinkingBasedOn = alertDrinkingBasedOn;
    this.alertDrinkingRepeat = alertDrinkingRepeat;
    this.alertDrinkingValue = alertDrinkingValue;
    this.alertEating = alertEating;
    this.alertEatingBasedOn = alertEatingBasedOn;
    this.alertEatingRepeat = alertEatingRepeat;
    this.alertEatingValue = alertEatingValue;
    this.alertInfo = alertInfo;
    this.autoLap = autoLap;
    this.autoLapBasedOn = autoLapBasedOn;
    this.autoLapInfo = autoLapInfo;
    this.autoLapValue = autoLapValue;
    this.autoPause = autoPause;
    this.avgCalculationCadenceIncludeZero = avgCalculationCadenceIncludeZero;
    this.avgCalculationInfo = avgCalculationInfo;
    this.avgCalculationPowerIncludeZero = avgCalculationPowerIncludeZero;
    this.gps = gps;
    this.groupDivider = groupDivider;
    this.headerAdditionalPages = headerAdditionalPages;
    this.headerCustomPages = headerCustomPages;
    this.headerCustomPagesLabel = headerCustomPagesLabel;
    this.intensityZone0 = intensityZone0;
    this.intensityZone1 = intensityZone1;
    this.intensityZone2 = intensityZone2;
    this.intensityZone3 = intensityZone3;
    this.intensityZone4 = intensityZone4;
    this.intensityZoneInfo = intensityZoneInfo;
    this.name = name;
    this.powerFTP = powerFTP;
    this.powerZone1 = powerZone1;
    this.powerZone2 = powerZone2;
    this.powerZone3 = powerZone3;
    this.powerZone4 = powerZone4;
    this.powerZone5 = powerZone5;
    this.powerZone6 = powerZone6;
    this.powerZone7 = powerZone7;
    this.powerZonesInfo = powerZonesInfo;
    this.recyclerViewAdditionalPages = recyclerViewAdditionalPages;
    this.recyclerViewCustomPages = recyclerViewCustomPages;
    this.routingCycleRoads = routingCycleRoads;
    this.routingFerries = routingFerries;
    this.routingMajorRoads = routingMajorRoads;
    this.routingOneWayRoads = routingOneWayRoads;
    this.routingUnpavedRoads = routingUnpavedRoads;
    this.scrollView = scrollView;
    this.separatorAlerts = separatorAlerts;
    this.separatorAutoLap = separatorAutoLap;
    this.separatorAutoPause = separatorAutoPause;
    this.separatorAvgCalculation = separatorAvgCalculation;
    this.separatorBikeSettings = separatorBikeSettings;
    this.separatorGPS = separatorGPS;
    this.separatorIntensityZones = separatorIntensityZones;
    this.separatorPowerZones = separatorPowerZones;
    this.separatorRouting = separatorRouting;
    this.separatorTarget = separatorTarget;
    this.subheaderAlerts = subheaderAlerts;
    this.subheaderAvgCalculation = subheaderAvgCalculation;
    this.subheaderBikeSettings = subheaderBikeSettings;
    this.subheaderIntensityZones = subheaderIntensityZones;
    this.subheaderPowerZones = subheaderPowerZones;
    this.subheaderRoutingOptions = subheaderRoutingOptions;
    this.targetActive = targetActive;
    this.targetBasedOn = targetBasedOn;
    this.targetInfo = targetInfo;
    this.targetValue = targetValue;
    this.tireSize = tireSize;
    this.toolbar = toolbar;
    this.trainingEditButton = trainingEditButton;
    this.trainingViewsInfo = trainingViewsInfo;
    this.wheelSize = wheelSize;
    this.wheelSizeBasedOn = wheelSizeBasedOn;
    this.wheelSizeInfo = wheelSizeInfo;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, not a copy or a child of it.
    return rootView;
  }

  /**
   * Convenience overload with no parent. The view tree is built detached, and the caller must add
   * getRoot to a container itself.
   */
  @NonNull
  public static FragmentDeviceSportprofileDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_ attributes on the layout's root
    // element, because there is no parent to turn them into layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree under an optional parent. Passing a parent lets the inflater make matching
   * layout params for the root even when it is not attached.
   */
  @NonNull
  public static FragmentDeviceSportprofileDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the new layout root rather than the
    // parent. bind needs that root, because it casts it to LinearLayout and searches beneath it.
    View root = inflater.inflate(R.layout.fragment_device_sportprofile_detail, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent therefore requires a
    // non-null parent; with a null parent, the addView call throws a NullPointerException.
    if (attachToParent) {
      // The root is added at the end of the parent's children, with the layout params the inflater
      // made for it.
      parent.addView(root);
    }
    // bind may throw if the inflated layout lacks a required id, and in that case the root has
    // already been added to the parent by the step above.
    return bind(root);
  }

  /**
   * Succeeds only if every required id is found under rootView. The first missing id ends the
   * search and raises the exception at the end of the method, and no instance is built.
   */
  @NonNull
  public static FragmentDeviceSportprofileDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed. The error message is built from it.
    int id;
    // A labelled block used as a single exit for failed lookups. Each break jumps past the return,
    // to the code that builds the error.
    missingId: {
      // id is reassigned before every lookup. Whichever lookup fails, id then names the view that
      // was missing, never an earlier one.
      id = R.id.alertCustom;
      // ViewBindings.findChildViewById searches the children of rootView for the id, returning the
      // first match or null.
      View alertCustom = ViewBindings.findChildViewById(rootView, id);
      // Any null ends the whole bind. No fields are partly filled, because the constructor is
      // reached only after every lookup has passed.
      if (alertCustom == null) {
        break missingId;
      }
      // The found child is handed to the row's own binding type, which reaches into that row's
      // children. This field stores the result of that call, not the raw view.
      ItemSettingsSwitchBinding binding_alertCustom = ItemSettingsSwitchBinding.bind(alertCustom);

      id = R.id.alertCustomBasedOn;
      View alertCustomBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (alertCustomBasedOn == null) {
        break missingId;
      }
      // The same three steps repeat for every nested row below: set id, look up the child, break
      // on null, then wrap it. Adding a row means following this pattern and adding a matching
      // constructor parameter and field.
      ItemTwoLineBinding binding_alertCustomBasedOn = ItemTwoLineBinding.bind(alertCustomBasedOn);

      id = R.id.alertCustomRepeat;
      View alertCustomRepeat = ViewBindings.findChildViewById(rootView, id);
      if (alertCustomRepeat == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_alertCustomRepeat = ItemSettingsSwitchBinding.bind(alertCustomRepeat);

      id = R.id.alertCustomText;
      View alertCustomText = ViewBindings.findChildViewById(rootView, id);
      if (alertCustomText == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_alertCustomText = ItemInlineInputMaterialBinding.bind(alertCustomText);

      id = R.id.alertCustomValue;
      View alertCustomValue = ViewBindings.findChildViewById(rootView, id);
      if (alertCustomValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_alertCustomValue = ItemTwoLineBinding.bind(alertCustomValue);

      id = R.id.alertDrinking;
      View alertDrinking = ViewBindings.findChildViewById(rootView, id);
      if (alertDrinking == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_alertDrinking = ItemSettingsSwitchBinding.bind(alertDrinking);

      id = R.id.alertDrinkingBasedOn;
      View alertDrinkingBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (alertDrinkingBasedOn == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_alertDrinkingBasedOn = ItemTwoLineBinding.bind(alertDrinkingBasedOn);

      id = R.id.alertDrinkingRepeat;
      View alertDrinkingRepeat = ViewBindings.findChildViewById(rootView, id);
      if (alertDrinkingRepeat == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_alertDrinkingRepeat = ItemSettingsSwitchBinding.bind(alertDrinkingRepeat);

      id = R.id.alertDrinkingValue;
      View alertDrinkingValue = ViewBindings.findChildViewById(rootView, id);
      if (alertDrinkingValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_alertDrinkingValue = ItemTwoLineBinding.bind(alertDrinkingValue);

      id = R.id.alertEating;
      View alertEating = ViewBindings.findChildViewById(rootView, id);
      if (alertEating == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_alertEating = ItemSettingsSwitchBinding.bind(alertEating);

      id = R.id.alertEatingBasedOn;
      View alertEatingBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (alertEatingBasedOn == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_alertEatingBasedOn = ItemTwoLineBinding.bind(alertEatingBasedOn);

      id = R.id.alertEatingRepeat;
      View alertEatingRepeat = ViewBindings.findChildViewById(rootView, id);
      if (alertEatingRepeat == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_alertEatingRepeat = ItemSettingsSwitchBinding.bind(alertEatingRepeat);

      id = R.id.alertEatingValue;
      View alertEatingValue = ViewBindings.findChildViewById(rootView, id);
      if (alertEatingValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_alertEatingValue = ItemTwoLineBinding.bind(alertEatingValue);

      id = R.id.alertInfo;
      View alertInfo = ViewBindings.findChildViewById(rootView, id);
      if (alertInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_alertInfo = ItemFooterBinding.bind(alertInfo);

      id = R.id.autoLap;
      View autoLap = ViewBindings.findChildViewById(rootView, id);
      if (autoLap == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_autoLap = ItemSettingsSwitchBinding.bind(autoLap);

      id = R.id.autoLapBasedOn;
      View autoLapBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (autoLapBasedOn == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_autoLapBasedOn = ItemTwoLineBinding.bind(autoLapBasedOn);

      id = R.id.autoLapInfo;
      View autoLapInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoLapInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_autoLapInfo = ItemFooterBinding.bind(autoLapInfo);

      id = R.id.autoLapValue;
      View autoLapValue = ViewBindings.findChildViewById(rootView, id);
      if (autoLapValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_autoLapValue = ItemTwoLineBinding.bind(autoLapValue);

      id = R.id.autoPause;
      View autoPause = ViewBindings.findChildViewById(rootView, id);
      if (autoPause == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_autoPause = ItemSettingsSwitchBinding.bind(autoPause);

      id = R.id.avgCalculationCadenceIncludeZero;
      View avgCalculationCadenceIncludeZero = ViewBindings.findChildViewById(rootView, id);
      if (avgCalculationCadenceIncludeZero == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_avgCalculationCadenceIncludeZero = ItemTwoLineBinding.bind(avgCalculationCadenceIncludeZero);

      id = R.id.avgCalculationInfo;
      View avgCalculationInfo = ViewBindings.findChildViewById(rootView, id);
      if (avgCalculationInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_avgCalculationInfo = ItemFooterBinding.bind(avgCalculationInfo);

      id = R.id.avgCalculationPowerIncludeZero;
      View avgCalculationPowerIncludeZero = ViewBindings.findChildViewById(rootView, id);
      if (avgCalculationPowerIncludeZero == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_avgCalculationPowerIncludeZero = ItemTwoLineBinding.bind(avgCalculationPowerIncludeZero);

      id = R.id.gps;
      View gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }
      ItemSettingsMultipleLineSwitchBinding binding_gps = ItemSettingsMultipleLineSwitchBinding.bind(gps);

      id = R.id.groupDivider;
      View groupDivider = ViewBindings.findChildViewById(rootView, id);
      if (groupDivider == null) {
        break missingId;
      }
      GroupDividerBinding binding_groupDivider = GroupDividerBinding.bind(groupDivider);

      id = R.id.headerAdditionalPages;
      View headerAdditionalPages = ViewBindings.findChildViewById(rootView, id);
      if (headerAdditionalPages == null) {
        break missingId;
      }
      GroupHeaderBinding binding_headerAdditionalPages = GroupHeaderBinding.bind(headerAdditionalPages);

      // The first of five lookups typed as a concrete view class instead of View; the others are
      // the two RecyclerViews, scrollView and trainingEditButton.
      id = R.id.headerCustomPages;
      // findChildViewById is generic, so the cast to RelativeLayout is made on assignment. If the
      // view under this id were of another class, this line would throw a ClassCastException, not
      // take the missing-id path.
      RelativeLayout headerCustomPages = ViewBindings.findChildViewById(rootView, id);
      if (headerCustomPages == null) {
        break missingId;
      }

      // Looked up from rootView, not from inside headerCustomPages. Moving this view elsewhere in
      // the layout still works, as long as the id stays under the root.
      id = R.id.headerCustomPagesLabel;
      View headerCustomPagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerCustomPagesLabel == null) {
        break missingId;
      }
      GroupHeaderBinding binding_headerCustomPagesLabel = GroupHeaderBinding.bind(headerCustomPagesLabel);

      // Each intensity zone row is found separately. Stopping at the first missing one means a
      // layout with only zones 0 to 2 fails here on intensityZone3, and the message names that id.
      id = R.id.intensityZone0;
      View intensityZone0 = ViewBindings.findChildViewById(rootView, id);
      if (intensityZone0 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_intensityZone0 = ItemTwoLineBinding.bind(intensityZone0);

      id = R.id.intensityZone1;
      View intensityZone1 = ViewBindings.findChildViewById(rootView, id);
      if (intensityZone1 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_intensityZone1 = ItemTwoLineBinding.bind(intensityZone1);

      id = R.id.intensityZone2;
      View intensityZone2 = ViewBindings.findChildViewById(rootView, id);
      if (intensityZone2 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_intensityZone2 = ItemTwoLineBinding.bind(intensityZone2);

      id = R.id.intensityZone3;
      View intensityZone3 = ViewBindings.findChildViewById(rootView, id);
      if (intensityZone3 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_intensityZone3 = ItemTwoLineBinding.bind(intensityZone3);

      id = R.id.intensityZone4;
      View intensityZone4 = ViewBindings.findChildViewById(rootView, id);
      if (intensityZone4 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_intensityZone4 = ItemTwoLineBinding.bind(intensityZone4);

      id = R.id.intensityZoneInfo;
      View intensityZoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (intensityZoneInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_intensityZoneInfo = ItemFooterBinding.bind(intensityZoneInfo);

      id = R.id.name;
      View name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_name = ItemInlineInputMaterialBinding.bind(name);

      id = R.id.powerFTP;
      View powerFTP = ViewBindings.findChildViewById(rootView, id);
      if (powerFTP == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_powerFTP = ItemInlineInputMaterialBinding.bind(powerFTP);

      // Power zone lookups run from 1 to 7 with no zone 0, matching the fields.
      id = R.id.powerZone1;
      View powerZone1 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone1 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone1 = ItemTwoLineBinding.bind(powerZone1);

      id = R.id.powerZone2;
      View powerZone2 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone2 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone2 = ItemTwoLineBinding.bind(powerZone2);

      id = R.id.powerZone3;
      View powerZone3 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone3 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone3 = ItemTwoLineBinding.bind(powerZone3);

      id = R.id.powerZone4;
      View powerZone4 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone4 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone4 = ItemTwoLineBinding.bind(powerZone4);

      id = R.id.powerZone5;
      View powerZone5 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone5 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone5 = ItemTwoLineBinding.bind(powerZone5);

      id = R.id.powerZone6;
      View powerZone6 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone6 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone6 = ItemTwoLineBinding.bind(powerZone6);

      id = R.id.powerZone7;
      View powerZone7 = ViewBindings.findChildViewById(rootView, id);
      if (powerZone7 == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_powerZone7 = ItemTwoLineBinding.bind(powerZone7);

      id = R.id.powerZonesInfo;
      View powerZonesInfo = ViewBindings.findChildViewById(rootView, id);
      if (powerZonesInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_powerZonesInfo = ItemFooterBinding.bind(powerZonesInfo);

      id = R.id.recyclerViewAdditionalPages;
      // Stored directly, with no wrapping step. A RecyclerView has no nested binding here; its
      // items are built by whatever adapter calling code attaches.
      RecyclerView recyclerViewAdditionalPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdditionalPages == null) {
        break missingId;
      }

      id = R.id.recyclerViewCustomPages;
      // Same direct storage as the list above. Only the null check guards it, so a view of the
      // wrong class under this id fails with a cast error instead.
      RecyclerView recyclerViewCustomPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCustomPages == null) {
        break missingId;
      }

      id = R.id.routingCycleRoads;
      View routingCycleRoads = ViewBindings.findChildViewById(rootView, id);
      if (routingCycleRoads == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_routingCycleRoads = ItemTwoLineBinding.bind(routingCycleRoads);

      id = R.id.routingFerries;
      View routingFerries = ViewBindings.findChildViewById(rootView, id);
      if (routingFerries == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_routingFerries = ItemSettingsSwitchBinding.bind(routingFerries);

      id = R.id.routingMajorRoads;
      View routingMajorRoads = ViewBindings.findChildViewById(rootView, id);
      if (routingMajorRoads == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_routingMajorRoads = ItemTwoLineBinding.bind(routingMajorRoads);

      id = R.id.routingOneWayRoads;
      View routingOneWayRoads = ViewBindings.findChildViewById(rootView, id);
      if (routingOneWayRoads == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_routingOneWayRoads = ItemSettingsSwitchBinding.bind(routingOneWayRoads);

      id = R.id.routingUnpavedRoads;
      View routingUnpavedRoads = ViewBindings.findChildViewById(rootView, id);
      if (routingUnpavedRoads == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_routingUnpavedRoads = ItemTwoLineBinding.bind(routingUnpavedRoads);

      id = R.id.scrollView;
      // The scroll container is checked like any other view. A layout without it fails here even
      // though no other field depends on it.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separatorAlerts;
      View separatorAlerts = ViewBindings.findChildViewById(rootView, id);
      if (separatorAlerts == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAlerts = ItemSeparatorBinding.bind(separatorAlerts);

      id = R.id.separatorAutoLap;
      View separatorAutoLap = ViewBindings.findChildViewById(rootView, id);
      if (separatorAutoLap == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAutoLap = ItemSeparatorBinding.bind(separatorAutoLap);

      id = R.id.separatorAutoPause;
      View separatorAutoPause = ViewBindings.findChildViewById(rootView, id);
      if (separatorAutoPause == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAutoPause = ItemSeparatorBinding.bind(separatorAutoPause);

      id = R.id.separatorAvgCalculation;
      View separatorAvgCalculation = ViewBindings.findChildViewById(rootView, id);
      if (separatorAvgCalculation == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorAvgCalculation = ItemSeparatorBinding.bind(separatorAvgCalculation);

      id = R.id.separatorBikeSettings;
      View separatorBikeSettings = ViewBindings.findChildViewById(rootView, id);
      if (separatorBikeSettings == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorBikeSettings = ItemSeparatorBinding.bind(separatorBikeSettings);

      id = R.id.separatorGPS;
      View separatorGPS = ViewBindings.findChildViewById(rootView, id);
      if (separatorGPS == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorGPS = ItemSeparatorBinding.bind(separatorGPS);

      id = R.id.separatorIntensityZones;
      View separatorIntensityZones = ViewBindings.findChildViewById(rootView, id);
      if (separatorIntensityZones == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorIntensityZones = ItemSeparatorBinding.bind(separatorIntensityZones);

      id = R.id.separatorPowerZones;
      View separatorPowerZones = ViewBindings.findChildViewById(rootView, id);
      if (separatorPowerZones == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorPowerZones = ItemSeparatorBinding.bind(separatorPowerZones);

      id = R.id.separatorRouting;
      View separatorRouting = ViewBindings.findChildViewById(rootView, id);
      if (separatorRouting == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorRouting = ItemSeparatorBinding.bind(separatorRouting);

      id = R.id.separatorTarget;
      View separatorTarget = ViewBindings.findChildViewById(rootView, id);
      if (separatorTarget == null) {
        break missingId;
      }
      ItemSeparatorBinding binding_separatorTarget = ItemSeparatorBinding.bind(separatorTarget);

      id = R.id.subheaderAlerts;
      View subheaderAlerts = ViewBindings.findChildViewById(rootView, id);
      if (subheaderAlerts == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderAlerts = ItemSubheaderBinding.bind(subheaderAlerts);

      id = R.id.subheaderAvgCalculation;
      View subheaderAvgCalculation = ViewBindings.findChildViewById(rootView, id);
      if (subheaderAvgCalculation == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderAvgCalculation = ItemSubheaderBinding.bind(subheaderAvgCalculation);

      id = R.id.subheaderBikeSettings;
      View subheaderBikeSettings = ViewBindings.findChildViewById(rootView, id);
      if (subheaderBikeSettings == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderBikeSettings = ItemSubheaderBinding.bind(subheaderBikeSettings);

      id = R.id.subheaderIntensityZones;
      View subheaderIntensityZones = ViewBindings.findChildViewById(rootView, id);
      if (subheaderIntensityZones == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderIntensityZones = ItemSubheaderBinding.bind(subheaderIntensityZones);

      id = R.id.subheaderPowerZones;
      View subheaderPowerZones = ViewBindings.findChildViewById(rootView, id);
      if (subheaderPowerZones == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderPowerZones = ItemSubheaderBinding.bind(subheaderPowerZones);

      id = R.id.subheaderRoutingOptions;
      View subheaderRoutingOptions = ViewBindings.findChildViewById(rootView, id);
      if (subheaderRoutingOptions == null) {
        break missingId;
      }
      ItemSubheaderBinding binding_subheaderRoutingOptions = ItemSubheaderBinding.bind(subheaderRoutingOptions);

      id = R.id.targetActive;
      View targetActive = ViewBindings.findChildViewById(rootView, id);
      if (targetActive == null) {
        break missingId;
      }
      ItemSettingsSwitchBinding binding_targetActive = ItemSettingsSwitchBinding.bind(targetActive);

      id = R.id.targetBasedOn;
      View targetBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (targetBasedOn == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_targetBasedOn = ItemTwoLineBinding.bind(targetBasedOn);

      id = R.id.targetInfo;
      View targetInfo = ViewBindings.findChildViewById(rootView, id);
      if (targetInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_targetInfo = ItemFooterBinding.bind(targetInfo);

      id = R.id.targetValue;
      View targetValue = ViewBindings.findChildViewById(rootView, id);
      if (targetValue == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_targetValue = ItemTwoLineBinding.bind(targetValue);

      id = R.id.tireSize;
      View tireSize = ViewBindings.findChildViewById(rootView, id);
      if (tireSize == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_tireSize = ItemTwoLineBinding.bind(tireSize);

      // The toolbar is wrapped in its own binding. If ToolbarBinding.bind cannot find what it
      // needs inside, the failure comes from that call, not from this method's missing-id path.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.trainingEditButton;
      // The last lookup typed as a concrete class. It is stored as an ImageView with no wrapping
      // step.
      ImageView trainingEditButton = ViewBindings.findChildViewById(rootView, id);
      if (trainingEditButton == null) {
        break missingId;
      }

      id = R.id.trainingViewsInfo;
      View trainingViewsInfo = ViewBindings.findChildViewById(rootView, id);
      if (trainingViewsInfo == null) {
        break missingId;
      }
      ItemFooterBinding binding_trainingViewsInfo = ItemFooterBinding.bind(trainingViewsInfo);

      id = R.id.wheelSize;
      View wheelSize = ViewBindings.findChildViewById(rootView, id);
      if (wheelSize == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_wheelSize = ItemInlineInputMaterialBinding.bind(wheelSize);

      id = R.id.wheelSizeBasedOn;
      View wheelSizeBasedOn = ViewBindings.findChildViewById(rootView, id);
      if (wheelSizeBasedOn == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_wheelSizeBasedOn = ItemTwoLineBinding.bind(wheelSizeBasedOn);

      // The last lookup in the sequence. Its binding is the final constructor argument, and
      // passing this check means every required id was found.
      id = R.id.wheelSizeInfo;
      View wheelSizeInfo = ViewBindings.findChildViewById(rootView, id);
      if (wheelSizeInfo == null) {
        break missingId;
      }
      // After this line, every local needed by the constructor is set and non-null.
      ItemFooterBinding binding_wheelSizeInfo = ItemFooterBinding.bind(wheelSizeInfo);

      // rootView is cast to LinearLayout only here, after all lookups. A root of another class
      // passes every lookup above and then throws a ClassCastException at this point, instead of
      // the missing-id error.
      return new FragmentDeviceSportprofileDetailBinding((LinearLayout) rootView, binding_alertCustom,
          binding_alertCustomBasedOn, binding_alertCustomRepeat, binding_alertCustomText,
          binding_alertCustomValue, binding_alertDrinking, binding_alertDrinkingBasedOn,
          binding_alertDrinkingRepeat, binding_alertDrinkingValue, binding_alertEating,
          binding_alertEatingBasedOn, binding_alertEatingRepeat, binding_alertEatingValue,
          binding_alertInfo, binding_autoLap, binding_autoLapBasedOn, binding_autoLapInfo,
          binding_autoLapValue, binding_autoPause, binding_avgCalculationCadenceIncludeZero,
          binding_avgCalculationInfo, binding_avgCalculationPowerIncludeZero, binding_gps,
          binding_groupDivider, binding_headerAdditionalPages, headerCustomPages,
          binding_headerCustomPagesLabel, binding_intensityZone0, binding_intensityZone1,
          binding_intensityZone2, binding_intensityZone3, binding_intensityZone4,
          binding_intensityZoneInfo, binding_name, binding_powerFTP, binding_powerZone1,
          binding_powerZone2, binding_powerZone3, binding_powerZone4, binding_powerZone5,
          binding_powerZone6, binding_powerZone7, binding_powerZonesInfo,
          recyclerViewAdditionalPages, recyclerViewCustomPages, binding_routingCycleRoads,
          binding_routingFerries, binding_routingMajorRoads, binding_routingOneWayRoads,
          binding_routingUnpavedRoads, scrollView, binding_separatorAlerts,
          binding_separatorAutoLap, binding_separatorAutoPause, binding_separatorAvgCalculation,
          binding_separatorBikeSettings, binding_separatorGPS, binding_separatorIntensityZones,
          binding_separatorPowerZones, binding_separatorRouting, binding_separatorTarget,
          binding_subheaderAlerts, binding_subheaderAvgCalculation,
          binding_subheaderBikeSettings, binding_subheaderIntensityZones,
          binding_subheaderPowerZones, binding_subheaderRoutingOptions, binding_targetActive,
          binding_targetBasedOn, binding_targetInfo, binding_targetValue, binding_tireSize,
          binding_toolbar, trainingEditButton, binding_trainingViewsInfo, binding_wheelSize,
          binding_wheelSizeBasedOn, binding_wheelSizeInfo);
    }
    // Reached only through a break. id holds the failed lookup; for example, a layout without
    // alertCustomRepeat leaves id equal to R.id.alertCustomRepeat. getResourceName turns it into a
    // package:id/alertCustomRepeat style name, and throws Resources.NotFoundException instead if
    // the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException carrying the resource name, so a crash log
    // names the exact view the layout is missing, not just a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
