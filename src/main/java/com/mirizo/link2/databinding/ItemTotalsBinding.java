/*
 * Binds the item_totals layout, a LinearLayout root whose children are themselves bound layouts:
 * five inline input rows, a header and a subheader. bind finds each child view by id and passes it
 * to that child type's own bind, so the result exposes nested bindings rather than raw views.
 * Callers reach a row's widgets through the nested fields, for example distance.input or
 * time.title.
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

public final class ItemTotalsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each ItemTotalsInlineInputBinding field wraps one included row and gives access to that row's
   * title and input.
   */
  @NonNull
  public final ItemTotalsInlineInputBinding altitudeUphill;

  @NonNull
  public final ItemTotalsInlineInputBinding calories;

  @NonNull
  public final ItemTotalsInlineInputBinding distance;

  /**
   * Built by ItemSettingsBinding.bind from the view found under the header id.
   */
  @NonNull
  public final ItemSettingsBinding header;

  @NonNull
  public final ItemTotalsInlineInputBinding session;

  @NonNull
  public final ItemSubheaderBinding subheader;

  @NonNull
  public final ItemTotalsInlineInputBinding time;

  private ItemTotalsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTotalsInlineInputBinding altitudeUphill,
      @NonNull ItemTotalsInlineInputBinding calories,
      @NonNull ItemTotalsInlineInputBinding distance, @NonNull ItemSettingsBinding header,
      @NonNull ItemTotalsInlineInputBinding session, @NonNull ItemSubheaderBinding subheader,
      @NonNull ItemTotalsInlineInputBinding time) {
    this.rootView = rootView;
    this.altitudeUphill = altitudeUphill;
    this.calories = calories;
    this.distance = distance;
    this.header = header;
    this.session = session;
    this.subheader = subheader;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_totals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Checks run in the order altitude_uphill, calories, distance, header, session, subheader,
      // time. The first absent child ends the block and is the one named in the exception.
      id = R.id.altitude_uphill;
      View altitudeUphill = ViewBindings.findChildViewById(rootView, id);
      if (altitudeUphill == null) {
        break missingId;
      }
      // A nested bind can throw on its own before the next outer lookup. For the inline rows, that
      // message names the inner id, input or title, not this child's id.
      ItemTotalsInlineInputBinding binding_altitudeUphill = ItemTotalsInlineInputBinding.bind(altitudeUphill);

      id = R.id.calories;
      View calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }
      ItemTotalsInlineInputBinding binding_calories = ItemTotalsInlineInputBinding.bind(calories);

      id = R.id.distance;
      View distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }
      ItemTotalsInlineInputBinding binding_distance = ItemTotalsInlineInputBinding.bind(distance);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ItemSettingsBinding binding_header = ItemSettingsBinding.bind(header);

      id = R.id.session;
      View session = ViewBindings.findChildViewById(rootView, id);
      if (session == null) {
        break missingId;
      }
      ItemTotalsInlineInputBinding binding_session = ItemTotalsInlineInputBinding.bind(session);

      id = R.id.subheader;
      View subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }
      // ItemSubheaderBinding.bind treats the found view itself as the title, so the subheader
      // child must be a TextView or this throws ClassCastException.
      ItemSubheaderBinding binding_subheader = ItemSubheaderBinding.bind(subheader);

      id = R.id.time;
      View time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      ItemTotalsInlineInputBinding binding_time = ItemTotalsInlineInputBinding.bind(time);

      // Only reached when all seven children were found and bound, and the root must be a
      // LinearLayout for this cast.
      return new ItemTotalsBinding((LinearLayout) rootView, binding_altitudeUphill, binding_calories,
          binding_distance, binding_header, binding_session, binding_subheader, binding_time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
