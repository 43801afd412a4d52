/*
 * Wraps the view tree inflated from R.layout.fragment_connections so callers reach its child views
 * as typed fields instead of looking them up again. Both inflate overloads end in bind. bind
 * resolves every required child once, wraps the composite rows in their own binding classes, and
 * hands all results to the private constructor. Since only bind reaches the constructor, every
 * instance has all twelve fields set. A layout that lacks any required id fails in bind with a
 * NullPointerException naming that id, not later at first use.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class FragmentConnectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Header rows are held as nested bindings, so their inner views are reached through this field's
   * object rather than through fields of this class.
   */
  @NonNull
  public final GroupHeaderBinding groupApps;

  @NonNull
  public final GroupHeaderBinding groupSigmaCloud;

  /**
   * Dividers are nested bindings too; bind passes the found view to DividerBinding.bind before
   * storing the result.
   */
  @NonNull
  public final DividerBinding healthConnectDivider;

  /**
   * The connection rows below all share one nested binding type and differ only in the layout id
   * each was found under.
   */
  @NonNull
  public final ItemConnectionsBinding itemHealthConnect;

  @NonNull
  public final ItemConnectionsBinding itemKomoot;

  @NonNull
  public final ItemConnectionsBinding itemSamsungHealth;

  @NonNull
  public final ItemConnectionsBinding itemSigmaCloud;

  @NonNull
  public final ItemConnectionsBinding itemStrava;

  @NonNull
  public final ItemConnectionsBinding itemTrainingPeaks;

  @NonNull
  public final DividerBinding samsungHealthDivider;

  /**
   * The only child kept as a plain view rather than a nested binding, because bind hands it to the
   * constructor without calling a further bind on it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Private, so bind is the one place instances come from, and it passes a value it has just
   * null-checked for every parameter.
   */
  private FragmentConnectionsBinding(@NonNull LinearLayout rootView,
      @NonNull GroupHeaderBinding groupApps, @NonNull GroupHeaderBinding groupSigmaCloud,
      @NonNull DividerBinding healthConnectDivider,
      @NonNull ItemConnectionsBinding itemHealthConnect,
      @NonNull ItemConnectionsBinding itemKomoot,
      @NonNull ItemConnectionsBinding itemSamsungHealth,
      @NonNull ItemConnectionsBinding itemSigmaCloud, @NonNull ItemConnectionsBinding itemStrava,
      @NonNull ItemConnectionsBinding itemTrainingPeaks,
      @NonNull DividerBinding samsungHealthDivider, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.groupApps = groupApps;
    this.groupSigmaCloud = groupSigmaCloud;
    this.healthConnectDivider = healthConnectDivider;
    this.itemHealthConnect = itemHealthConnect;
    this.itemKomoot = itemKomoot;
    this.itemSamsungHealth = itemSamsungHealth;
    this.itemSigmaCloud = itemSigmaCloud;
    this.itemStrava = itemStrava;
    this.itemTrainingPeaks = itemTrainingPeaks;
    this.samsungHealthDivider = samsungHealthDivider;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as the LinearLayout it was cast to
    // there.
    return rootView;
  }

  @NonNull
  public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly: a non-null parent only supplies layout parameters for the
    // root, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.fragment_connections, parent, false);
    // Passing attachToParent true with a null parent throws a NullPointerException at addView, so
    // callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown while the root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, and the first one missing decides which id the
   * error reports.
   */
  @NonNull
  public static FragmentConnectionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup, so whichever lookup fails leaves behind exactly the id that
      // the code after the block reports.
      id = R.id.groupApps;
      View groupApps = ViewBindings.findChildViewById(rootView, id);
      if (groupApps == null) {
        break missingId;
      }
      // Binding the nested header runs before the later ids here are checked, so any failure
      // inside it surfaces first.
      GroupHeaderBinding binding_groupApps = GroupHeaderBinding.bind(groupApps);

      id = R.id.groupSigmaCloud;
      View groupSigmaCloud = ViewBindings.findChildViewById(rootView, id);
      if (groupSigmaCloud == null) {
        break missingId;
      }
      GroupHeaderBinding binding_groupSigmaCloud = GroupHeaderBinding.bind(groupSigmaCloud);

      id = R.id.healthConnectDivider;
      View healthConnectDivider = ViewBindings.findChildViewById(rootView, id);
      if (healthConnectDivider == null) {
        break missingId;
      }
      DividerBinding binding_healthConnectDivider = DividerBinding.bind(healthConnectDivider);

      id = R.id.itemHealthConnect;
      View itemHealthConnect = ViewBindings.findChildViewById(rootView, id);
      if (itemHealthConnect == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemHealthConnect = ItemConnectionsBinding.bind(itemHealthConnect);

      id = R.id.itemKomoot;
      View itemKomoot = ViewBindings.findChildViewById(rootView, id);
      if (itemKomoot == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemKomoot = ItemConnectionsBinding.bind(itemKomoot);

      id = R.id.itemSamsungHealth;
      View itemSamsungHealth = ViewBindings.findChildViewById(rootView, id);
      if (itemSamsungHealth == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemSamsungHealth = ItemConnectionsBinding.bind(itemSamsungHealth);

      id = R.id.itemSigmaCloud;
      View itemSigmaCloud = ViewBindings.findChildViewById(rootView, id);
      if (itemSigmaCloud == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemSigmaCloud = ItemConnectionsBinding.bind(itemSigmaCloud);

      id = R.id.itemStrava;
      View itemStrava = ViewBindings.findChildViewById(rootView, id);
      if (itemStrava == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemStrava = ItemConnectionsBinding.bind(itemStrava);

      id = R.id.itemTrainingPeaks;
      View itemTrainingPeaks = ViewBindings.findChildViewById(rootView, id);
      if (itemTrainingPeaks == null) {
        break missingId;
      }
      ItemConnectionsBinding binding_itemTrainingPeaks = ItemConnectionsBinding.bind(itemTrainingPeaks);

      id = R.id.samsungHealthDivider;
      View samsungHealthDivider = ViewBindings.findChildViewById(rootView, id);
      if (samsungHealthDivider == null) {
        break missingId;
      }
      DividerBinding binding_samsungHealthDivider = DividerBinding.bind(samsungHealthDivider);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException here, only after every lookup has succeeded.
      return new FragmentConnectionsBinding((LinearLayout) rootView, binding_groupApps,
          binding_groupSigmaCloud, binding_healthConnectDivider, binding_itemHealthConnect,
          binding_itemKomoot, binding_itemSamsungHealth, binding_itemSigmaCloud, binding_itemStrava,
          binding_itemTrainingPeaks, binding_samsungHealthDivider, scrollView);
    }
    // Reached only through break. Example: if both headers are found but nothing exists under
    // R.id.healthConnectDivider, id still holds that value and the message ends with its resource
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
