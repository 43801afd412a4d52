/*
 * Binds the routing_bottom_sheet layout, whose ConstraintLayout root holds a line chart, a chip
 * group inside a horizontal scroll view, several ConstraintLayout sections, buttons, texts and
 * three included blocks. inflate creates the tree and passes its root to bind, which looks up each
 * id in declaration order. For value1, value2 and value3, bind finds the included view and wraps
 * it in an ItemTripValueBinding, so those fields are nested bindings rather than views. The first
 * id not found stops the lookups and raises a NullPointerException naming that id; otherwise all
 * twenty-one children reach the private constructor.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomLineChart;

public final class RoutingBottomSheetBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot, already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelPoint;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartUnit;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button editButton;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final Button navigateToHereButton;

  /**
   * Material ChipGroup, so the view at this id must be one, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ChipGroup routingResultChips;

  @NonNull
  public final ConstraintLayout routingResultLayout;

  @NonNull
  public final ConstraintLayout savePointLayout;

  @NonNull
  public final HorizontalScrollView scrollViewChips;

  @NonNull
  public final ConstraintLayout selectedPointLayout;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView targetStreetName;

  /**
   * A nested binding over the view with id value1, not the view itself; value1.getRoot() gives the
   * container view.
   */
  @NonNull
  public final ItemTripValueBinding value1;

  @NonNull
  public final ItemTripValueBinding value2;

  @NonNull
  public final ItemTripValueBinding value3;

  /**
   * A separate ImageView, found under this sheet's root and not through value3's binding.
   */
  @NonNull
  public final ImageView value3Info;

  private RoutingBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelPoint, @NonNull TextView chartTitle, @NonNull TextView chartUnit,
      @NonNull Button deleteButton, @NonNull Button editButton,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView infoText,
      @NonNull CustomLineChart lineChart, @NonNull Button navigateToHereButton,
      @NonNull ChipGroup routingResultChips, @NonNull ConstraintLayout routingResultLayout,
      @NonNull ConstraintLayout savePointLayout, @NonNull HorizontalScrollView scrollViewChips,
      @NonNull ConstraintLayout selectedPointLayout, @NonNull ConstraintLayout statusLayout,
      @NonNull TextView statusText, @NonNull TextView targetStreetName,
      @NonNull ItemTripValueBinding value1, @NonNull ItemTripValueBinding value2,
      @NonNull ItemTripValueBinding value3, @NonNull ImageView value3Info) {
    this.rootView = rootView;
    this.cancelPoint = cancelPoint;
    this.chartTitle = chartTitle;
    this.chartUnit = chartUnit;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.infoLayout = infoLayout;
    this.infoText = infoText;
    this.lineChart = lineChart;
    this.navigateToHereButton = navigateToHereButton;
    this.routingResultChips = routingResultChips;
    this.routingResultLayout = routingResultLayout;
    this.savePointLayout = savePointLayout;
    this.scrollViewChips = scrollViewChips;
    this.selectedPointLayout = selectedPointLayout;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.targetStreetName = targetStreetName;
    this.value1 = value1;
    this.value2 = value2;
    this.value3 = value3;
    this.value3Info = value3Info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root without parent layout params; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the returned view is the sheet's root rather than parent; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.routing_bottom_sheet, parent, false);
    // When true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutingBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break exits this block past the return, so the throw below runs with id holding the
    // failed lookup.
    missingId: {
      id = R.id.cancelPoint;
      // findChildViewById searches beneath rootView and returns null if no view has the id.
      ImageView cancelPoint = ViewBindings.findChildViewById(rootView, id);
      if (cancelPoint == null) {
        break missingId;
      }

      id = R.id.chartTitle;
      TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle == null) {
        break missingId;
      }

      id = R.id.chartUnit;
      TextView chartUnit = ViewBindings.findChildViewById(rootView, id);
      if (chartUnit == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.lineChart;
      // Must be the project's CustomLineChart; another view type at this id makes the assignment
      // throw.
      CustomLineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.navigateToHereButton;
      Button navigateToHereButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateToHereButton == null) {
        break missingId;
      }

      id = R.id.routingResultChips;
      ChipGroup routingResultChips = ViewBindings.findChildViewById(rootView, id);
      if (routingResultChips == null) {
        break missingId;
      }

      id = R.id.routingResultLayout;
      ConstraintLayout routingResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (routingResultLayout == null) {
        break missingId;
      }

      id = R.id.savePointLayout;
      ConstraintLayout savePointLayout = ViewBindings.findChildViewById(rootView, id);
      if (savePointLayout == null) {
        break missingId;
      }

      id = R.id.scrollViewChips;
      HorizontalScrollView scrollViewChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChips == null) {
        break missingId;
      }

      id = R.id.selectedPointLayout;
      ConstraintLayout selectedPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedPointLayout == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.targetStreetName;
      TextView targetStreetName = ViewBindings.findChildViewById(rootView, id);
      if (targetStreetName == null) {
        break missingId;
      }

      id = R.id.value1;
      // Looked up as a plain View, because its children are resolved by ItemTripValueBinding.bind
      // and not here.
      View value1 = ViewBindings.findChildViewById(rootView, id);
      if (value1 == null) {
        break missingId;
      }
      // The nested bind runs straight after its own lookup and before value2 is searched for, so
      // whatever it does happens ahead of any later missing id.
      ItemTripValueBinding binding_value1 = ItemTripValueBinding.bind(value1);

      id = R.id.value2;
      View value2 = ViewBindings.findChildViewById(rootView, id);
      if (value2 == null) {
        break missingId;
      }
      // Same pattern as value1: find the included view, then wrap it.
      ItemTripValueBinding binding_value2 = ItemTripValueBinding.bind(value2);

      id = R.id.value3;
      View value3 = ViewBindings.findChildViewById(rootView, id);
      if (value3 == null) {
        break missingId;
      }
      // value3 is wrapped before value3Info is searched for, so a missing value3Info is reported
      // only after all three nested binds have run.
      ItemTripValueBinding binding_value3 = ItemTripValueBinding.bind(value3);

      id = R.id.value3Info;
      ImageView value3Info = ViewBindings.findChildViewById(rootView, id);
      if (value3Info == null) {
        break missingId;
      }

      // The value1 to value3 slots receive the nested bindings, not the raw views; the root cast
      // requires a ConstraintLayout.
      return new RoutingBottomSheetBinding((ConstraintLayout) rootView, cancelPoint, chartTitle,
          chartUnit, deleteButton, editButton, infoLayout, infoText, lineChart, navigateToHereButton,
          routingResultChips, routingResultLayout, savePointLayout, scrollViewChips,
          selectedPointLayout, statusLayout, statusText, targetStreetName, binding_value1,
          binding_value2, binding_value3, value3Info);
    }
    // If statusLayout were absent, id would be R.id.statusLayout and the message would end with a
    // name such as package:id/statusLayout; statusText and every later id would never be checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
