/*
 * Binds item_trip_overview_some_values: a LinearLayout root holding twelve
 * ItemTripOverviewRightDetailBinding rows, four DividerBinding includes and one plain
 * LinearLayout. inflate builds the tree and passes its root to bind. bind resolves the seventeen
 * ids in field order and wraps every include in its binding as soon as it is found. The first id
 * without a match stops the walk and is thrown, by resource name, in a NullPointerException, so no
 * partial instance is ever built. Each row exposes its label and value text views through its
 * nested binding.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemTripOverviewSomeValuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * avgOca and the other row fields share one binding type, so a row's text is set through that
   * binding's label and value fields.
   */
  @NonNull
  public final ItemTripOverviewRightDetailBinding avgOca;

  @NonNull
  public final ItemTripOverviewRightDetailBinding avgOcp;

  @NonNull
  public final ItemTripOverviewRightDetailBinding avgPedalSmoothness;

  @NonNull
  public final ItemTripOverviewRightDetailBinding avgTorque;

  @NonNull
  public final ItemTripOverviewRightDetailBinding balance;

  /**
   * The four divider fields are separate includes with their own ids. They are wrapped in
   * DividerBinding rather than in the row binding.
   */
  @NonNull
  public final DividerBinding balanceDivider;

  @NonNull
  public final ItemTripOverviewRightDetailBinding best10k;

  @NonNull
  public final ItemTripOverviewRightDetailBinding best20min;

  @NonNull
  public final ItemTripOverviewRightDetailBinding best5k;

  @NonNull
  public final ItemTripOverviewRightDetailBinding calories;

  @NonNull
  public final DividerBinding caloriesDivider;

  @NonNull
  public final DividerBinding ocpDivider;

  @NonNull
  public final DividerBinding pedalingDivider;

  @NonNull
  public final ItemTripOverviewRightDetailBinding pedalingIndex;

  @NonNull
  public final ItemTripOverviewRightDetailBinding pedalingTime;

  /**
   * The only child kept as a bare layout; it is found by id like the rest but gets no nested
   * binding.
   */
  @NonNull
  public final LinearLayout transparentTopMarginView;

  @NonNull
  public final ItemTripOverviewRightDetailBinding work;

  /**
   * Seventeen parameters in field order, which bind passes by position. Reordering one here needs
   * the same change at the call in bind, and two swapped rows of the same type would still
   * compile.
   */
  private ItemTripOverviewSomeValuesBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTripOverviewRightDetailBinding avgOca,
      @NonNull ItemTripOverviewRightDetailBinding avgOcp,
      @NonNull ItemTripOverviewRightDetailBinding avgPedalSmoothness,
      @NonNull ItemTripOverviewRightDetailBinding avgTorque,
      @NonNull ItemTripOverviewRightDetailBinding balance, @NonNull DividerBinding balanceDivider,
      @NonNull ItemTripOverviewRightDetailBinding best10k,
      @NonNull ItemTripOverviewRightDetailBinding best20min,
      @NonNull ItemTripOverviewRightDetailBinding best5k,
      @NonNull ItemTripOverviewRightDetailBinding calories,
      @NonNull DividerBinding caloriesDivider, @NonNull DividerBinding ocpDivider,
      @NonNull DividerBinding pedalingDivider, @NonNull ItemTripOverviewRightDetailBinding pedalingIndex,
      @NonNull ItemTripOverviewRightDetailBinding pedalingTime,
      @NonNull LinearLayout transparentTopMarginView,
      @NonNull ItemTripOverviewRightDetailBinding work) {
    this.rootView = rootView;
    this.avgOca = avgOca;
    this.avgOcp = avgOcp;
    this.avgPedalSmoothness = avgPedalSmoothness;
    this.avgTorque = avgTorque;
    this.balance = balance;
    this.balanceDivider = balanceDivider;
    this.best10k = best10k;
    this.best20min = best20min;
    this.best5k = best5k;
    this.calories = calories;
    this.caloriesDivider = caloriesDivider;
    this.ocpDivider = ocpDivider;
    this.pedalingDivider = pedalingDivider;
    this.pedalingIndex = pedalingIndex;
    this.pedalingTime = pedalingTime;
    this.transparentTopMarginView = transparentTopMarginView;
    this.work = work;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripOverviewSomeValuesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewSomeValuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the root, while a given parent still supplies its
    // layout params. The addView call below attaches it and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_trip_overview_some_values, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewSomeValuesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.avgOca;
      View avgOca = ViewBindings.findChildViewById(rootView, id);
      if (avgOca == null) {
        break missingId;
      }
      // Each row root is bound as soon as it is found, before the next id is looked up.
      ItemTripOverviewRightDetailBinding binding_avgOca = ItemTripOverviewRightDetailBinding.bind(avgOca);

      id = R.id.avgOcp;
      View avgOcp = ViewBindings.findChildViewById(rootView, id);
      if (avgOcp == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_avgOcp = ItemTripOverviewRightDetailBinding.bind(avgOcp);

      id = R.id.avgPedalSmoothness;
      View avgPedalSmoothness = ViewBindings.findChildViewById(rootView, id);
      if (avgPedalSmoothness == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_avgPedalSmoothness = ItemTripOverviewRightDetailBinding.bind(avgPedalSmoothness);

      id = R.id.avgTorque;
      View avgTorque = ViewBindings.findChildViewById(rootView, id);
      if (avgTorque == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_avgTorque = ItemTripOverviewRightDetailBinding.bind(avgTorque);

      id = R.id.balance;
      View balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_balance = ItemTripOverviewRightDetailBinding.bind(balance);

      // Divider includes are found the same way as the rows but go through DividerBinding.bind
      // instead.
      id = R.id.balanceDivider;
      View balanceDivider = ViewBindings.findChildViewById(rootView, id);
      if (balanceDivider == null) {
        break missingId;
      }
      DividerBinding binding_balanceDivider = DividerBinding.bind(balanceDivider);

      id = R.id.best10k;
      View best10k = ViewBindings.findChildViewById(rootView, id);
      if (best10k == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_best10k = ItemTripOverviewRightDetailBinding.bind(best10k);

      id = R.id.best20min;
      View best20min = ViewBindings.findChildViewById(rootView, id);
      if (best20min == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_best20min = ItemTripOverviewRightDetailBinding.bind(best20min);

      // best5k is looked up after best10k and best20min, following the field order. If both
      // best20min and best5k are absent, the error names best20min, because that lookup fails
      // first.
      id = R.id.best5k;
      View best5k = ViewBindings.findChildViewById(rootView, id);
      if (best5k == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_best5k = ItemTripOverviewRightDetailBinding.bind(best5k);

      id = R.id.calories;
      View calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_calories = ItemTripOverviewRightDetailBinding.bind(calories);

      id = R.id.caloriesDivider;
      View caloriesDivider = ViewBindings.findChildViewById(rootView, id);
      if (caloriesDivider == null) {
        break missingId;
      }
      DividerBinding binding_caloriesDivider = DividerBinding.bind(caloriesDivider);

      id = R.id.ocpDivider;
      View ocpDivider = ViewBindings.findChildViewById(rootView, id);
      if (ocpDivider == null) {
        break missingId;
      }
      DividerBinding binding_ocpDivider = DividerBinding.bind(ocpDivider);

      id = R.id.pedalingDivider;
      View pedalingDivider = ViewBindings.findChildViewById(rootView, id);
      if (pedalingDivider == null) {
        break missingId;
      }
      DividerBinding binding_pedalingDivider = DividerBinding.bind(pedalingDivider);

      id = R.id.pedalingIndex;
      View pedalingIndex = ViewBindings.findChildViewById(rootView, id);
      if (pedalingIndex == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_pedalingIndex = ItemTripOverviewRightDetailBinding.bind(pedalingIndex);

      id = R.id.pedalingTime;
      View pedalingTime = ViewBindings.findChildViewById(rootView, id);
      if (pedalingTime == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_pedalingTime = ItemTripOverviewRightDetailBinding.bind(pedalingTime);

      id = R.id.transparentTopMarginView;
      // Found as a LinearLayout through an unchecked generic cast, so a view of another type under
      // this id fails here with a ClassCastException rather than the missing-id error.
      LinearLayout transparentTopMarginView = ViewBindings.findChildViewById(rootView, id);
      if (transparentTopMarginView == null) {
        break missingId;
      }

      id = R.id.work;
      View work = ViewBindings.findChildViewById(rootView, id);
      if (work == null) {
        break missingId;
      }
      ItemTripOverviewRightDetailBinding binding_work = ItemTripOverviewRightDetailBinding.bind(work);

      // The root cast requires a LinearLayout, the same type getRoot returns.
      return new ItemTripOverviewSomeValuesBinding((LinearLayout) rootView, binding_avgOca,
          binding_avgOcp, binding_avgPedalSmoothness, binding_avgTorque, binding_balance,
          binding_balanceDivider, binding_best10k, binding_best20min, binding_best5k, binding_calories,
          binding_caloriesDivider, binding_ocpDivider, binding_pedalingDivider, binding_pedalingIndex,
          binding_pedalingTime, transparentTopMarginView, binding_work);
    }
    // Reached only by break. For example, if every view through calories is present but
    // caloriesDivider is absent, id holds R.id.caloriesDivider, and its full resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
