/*
 * Binds R.layout.fragment_debug, whose root is a ScrollView, to typed fields. bind resolves
 * nineteen required children in a fixed order. Plain buttons are kept as found, while two two-line
 * rows, one switch row and three inline input rows are each passed to their own binding class's
 * bind. Everything then goes to the private constructor, so a constructed instance holds a
 * reference for every child. The first id that cannot be found stops the lookups and is reported
 * by name in a NullPointerException.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The thirteen Button fields are stored as the views found, with no wrapper, so callers work
   * with these Button objects directly.
   */
  @NonNull
  public final Button deviceGuidanceRox111;

  @NonNull
  public final Button deviceGuidanceRox121;

  @NonNull
  public final Button deviceGuidanceRox20;

  @NonNull
  public final Button deviceGuidanceRox40;

  @NonNull
  public final Button deviceGuidanceVdoR4;

  @NonNull
  public final Button deviceGuidanceVdoR5;

  @NonNull
  public final Button exportLogcat;

  @NonNull
  public final Button imageTest;

  @NonNull
  public final Button languageTableTest;

  /**
   * Composite rows are nested bindings; their inner views are reached through these objects, not
   * through fields of this class.
   */
  @NonNull
  public final ItemTwoLineBinding mapMatchingGpsAccuracy;

  @NonNull
  public final ItemTwoLineBinding reroutingHeadingPenalty;

  @NonNull
  public final Button simulateCrash;

  @NonNull
  public final Button simulateTracks;

  @NonNull
  public final Button simulateTrips;

  @NonNull
  public final Button simulateWorkouts;

  /**
   * The switch row and the three input rows below use different nested binding types, so each
   * exposes its own inner views.
   */
  @NonNull
  public final ItemSettingsSwitchBinding virtualBCAltitudeGPS;

  @NonNull
  public final ItemInlineInputMaterialBinding virtualBCMinSpeed;

  @NonNull
  public final ItemInlineInputMaterialBinding virtualBCPauseTime;

  @NonNull
  public final ItemInlineInputMaterialBinding virtualBCResumeMinSpeed;

  /**
   * Private, so bind is the only way to build an instance, and every argument it passes has
   * already passed a null check.
   */
  private FragmentDebugBinding(@NonNull ScrollView rootView,
      @NonNull Button deviceGuidanceRox111, @NonNull Button deviceGuidanceRox121,
      @NonNull Button deviceGuidanceRox20, @NonNull Button deviceGuidanceRox40,
      @NonNull Button deviceGuidanceVdoR4, @NonNull Button deviceGuidanceVdoR5,
      @NonNull Button exportLogcat, @NonNull Button imageTest, @NonNull Button languageTableTest,
      @NonNull ItemTwoLineBinding mapMatchingGpsAccuracy,
      @NonNull ItemTwoLineBinding reroutingHeadingPenalty, @NonNull Button simulateCrash,
      @NonNull Button simulateTracks, @NonNull Button simulateTrips,
      @NonNull Button simulateWorkouts, @NonNull ItemSettingsSwitchBinding virtualBCAltitudeGPS,
      @NonNull ItemInlineInputMaterialBinding virtualBCMinSpeed,
      @NonNull ItemInlineInputMaterialBinding virtualBCPauseTime,
      @NonNull ItemInlineInputMaterialBinding virtualBCResumeMinSpeed) {
    this.rootView = rootView;
    this.deviceGuidanceRox111 = deviceGuidanceRox111;
    this.deviceGuidanceRox121 = deviceGuidanceRox121;
    this.deviceGuidanceRox20 = deviceGuidanceRox20;
    this.deviceGuidanceRox40 = deviceGuidanceRox40;
    this.deviceGuidanceVdoR4 = deviceGuidanceVdoR4;
    this.deviceGuidanceVdoR5 = deviceGuidanceVdoR5;
    this.exportLogcat = exportLogcat;
    this.imageTest = imageTest;
    this.languageTableTest = languageTableTest;
    this.mapMatchingGpsAccuracy = mapMatchingGpsAccuracy;
    this.reroutingHeadingPenalty = reroutingHeadingPenalty;
    this.simulateCrash = simulateCrash;
    this.simulateTracks = simulateTracks;
    this.simulateTrips = simulateTrips;
    this.simulateWorkouts = simulateWorkouts;
    this.virtualBCAltitudeGPS = virtualBCAltitudeGPS;
    this.virtualBCMinSpeed = virtualBCMinSpeed;
    this.virtualBCPauseTime = virtualBCPauseTime;
    this.virtualBCResumeMinSpeed = virtualBCResumeMinSpeed;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same object that was passed to bind, typed as the ScrollView it was cast to
    // there.
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no container and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; when attaching is requested it happens through addView, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the root may already be
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it, instead
    // of repeating the throw nineteen times.
    missingId: {
      // id is overwritten before each lookup so that, on a break, it names exactly the view that
      // was not found.
      id = R.id.deviceGuidanceRox111;
      // Buttons are typed at the lookup itself: if the view under this id is not a Button, the
      // assignment fails with ClassCastException rather than with the missing-id error.
      Button deviceGuidanceRox111 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceRox111 == null) {
        break missingId;
      }

      id = R.id.deviceGuidanceRox121;
      Button deviceGuidanceRox121 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceRox121 == null) {
        break missingId;
      }

      id = R.id.deviceGuidanceRox20;
      Button deviceGuidanceRox20 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceRox20 == null) {
        break missingId;
      }

      id = R.id.deviceGuidanceRox40;
      Button deviceGuidanceRox40 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceRox40 == null) {
        break missingId;
      }

      id = R.id.deviceGuidanceVdoR4;
      Button deviceGuidanceVdoR4 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceVdoR4 == null) {
        break missingId;
      }

      id = R.id.deviceGuidanceVdoR5;
      Button deviceGuidanceVdoR5 = ViewBindings.findChildViewById(rootView, id);
      if (deviceGuidanceVdoR5 == null) {
        break missingId;
      }

      id = R.id.exportLogcat;
      Button exportLogcat = ViewBindings.findChildViewById(rootView, id);
      if (exportLogcat == null) {
        break missingId;
      }

      id = R.id.imageTest;
      Button imageTest = ViewBindings.findChildViewById(rootView, id);
      if (imageTest == null) {
        break missingId;
      }

      id = R.id.languageTableTest;
      Button languageTableTest = ViewBindings.findChildViewById(rootView, id);
      if (languageTableTest == null) {
        break missingId;
      }

      id = R.id.mapMatchingGpsAccuracy;
      // Composite rows are fetched as plain View and handed to their nested bind, which works
      // within that row.
      View mapMatchingGpsAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (mapMatchingGpsAccuracy == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces here, before any later id in this method is
      // tried.
      ItemTwoLineBinding binding_mapMatchingGpsAccuracy = ItemTwoLineBinding.bind(mapMatchingGpsAccuracy);

      id = R.id.reroutingHeadingPenalty;
      View reroutingHeadingPenalty = ViewBindings.findChildViewById(rootView, id);
      if (reroutingHeadingPenalty == null) {
        break missingId;
      }
      ItemTwoLineBinding binding_reroutingHeadingPenalty = ItemTwoLineBinding.bind(reroutingHeadingPenalty);

      id = R.id.simulateCrash;
      Button simulateCrash = ViewBindings.findChildViewById(rootView, id);
      if (simulateCrash == null) {
        break missingId;
      }

      id = R.id.simulateTracks;
      Button simulateTracks = ViewBindings.findChildViewById(rootView, id);
      if (simulateTracks == null) {
        break missingId;
      }

      id = R.id.simulateTrips;
      Button simulateTrips = ViewBindings.findChildViewById(rootView, id);
      if (simulateTrips == null) {
        break missingId;
      }

      id = R.id.simulateWorkouts;
      Button simulateWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (simulateWorkouts == null) {
        break missingId;
      }

      id = R.id.virtualBCAltitudeGPS;
      View virtualBCAltitudeGPS = ViewBindings.findChildViewById(rootView, id);
      if (virtualBCAltitudeGPS == null) {
        break missingId;
      }
      // The switch row goes through ItemSettingsSwitchBinding.bind, unlike the two-line and input
      // rows around it.
      ItemSettingsSwitchBinding binding_virtualBCAltitudeGPS = ItemSettingsSwitchBinding.bind(virtualBCAltitudeGPS);

      id = R.id.virtualBCMinSpeed;
      View virtualBCMinSpeed = ViewBindings.findChildViewById(rootView, id);
      if (virtualBCMinSpeed == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_virtualBCMinSpeed = ItemInlineInputMaterialBinding.bind(virtualBCMinSpeed);

      id = R.id.virtualBCPauseTime;
      View virtualBCPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (virtualBCPauseTime == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_virtualBCPauseTime = ItemInlineInputMaterialBinding.bind(virtualBCPauseTime);

      id = R.id.virtualBCResumeMinSpeed;
      View virtualBCResumeMinSpeed = ViewBindings.findChildViewById(rootView, id);
      if (virtualBCResumeMinSpeed == null) {
        break missingId;
      }
      ItemInlineInputMaterialBinding binding_virtualBCResumeMinSpeed = ItemInlineInputMaterialBinding.bind(virtualBCResumeMinSpeed);

      // The root is cast to ScrollView; a layout with another root type fails here only after all
      // nineteen lookups have succeeded.
      return new FragmentDebugBinding((ScrollView) rootView, deviceGuidanceRox111,
          deviceGuidanceRox121, deviceGuidanceRox20, deviceGuidanceRox40, deviceGuidanceVdoR4,
          deviceGuidanceVdoR5, exportLogcat, imageTest, languageTableTest,
          binding_mapMatchingGpsAccuracy, binding_reroutingHeadingPenalty, simulateCrash,
          simulateTracks, simulateTrips, simulateWorkouts, binding_virtualBCAltitudeGPS,
          binding_virtualBCMinSpeed, binding_virtualBCPauseTime, binding_virtualBCResumeMinSpeed);
    }
    // Example: if every view up to R.id.languageTableTest is present but
    // R.id.mapMatchingGpsAccuracy is not, the block breaks with id holding that value, and the
    // message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
