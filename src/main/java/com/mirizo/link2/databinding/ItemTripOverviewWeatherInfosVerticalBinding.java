/*
 * Wraps the item_trip_overview_weather_infos_vertical layout in a typed holder. inflate builds the
 * view tree from that layout and hands its root to bind. bind looks up five required children by
 * ID, turns the divider into its own nested binding, and then calls the private constructor. Code
 * can also call bind directly on a view that is already inflated. A holder is created only when
 * every child is found; otherwise bind throws, so no partly filled object exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_trip_overview_weather_infos_vertical' layout file.
 */
public final class ItemTripOverviewWeatherInfosVerticalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout, the same type
   * bind casts the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a raw view: bind wraps the child found under R.id.dividerWeather with
   * GroupDividerBinding.bind, so the divider's inner views are reached through this holder.
   */
  @NonNull
  public final GroupDividerBinding dividerWeather;

  @NonNull
  public final ImageView iconFeeling;

  @NonNull
  public final ImageView iconWeather;

  @NonNull
  public final TextView textTemperature;

  @NonNull
  public final TextView textWind;

  private ItemTripOverviewWeatherInfosVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull GroupDividerBinding dividerWeather, @NonNull ImageView iconFeeling,
      @NonNull ImageView iconWeather, @NonNull TextView textTemperature,
      @NonNull TextView textWind) {
    this.rootView = rootView;
    this.dividerWeather = dividerWeather;
    this.iconFeeling = iconFeeling;
    this.iconWeather = iconWeather;
    this.textTemperature = textTemperature;
    this.textWind = textWind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemTripOverviewWeatherInfosVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewWeatherInfosVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent can still
    // supply its layout parameters; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_trip_overview_weather_infos_vertical, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewWeatherInfosVerticalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.dividerWeather;
      View dividerWeather = ViewBindings.findChildViewById(rootView, id);
      if (dividerWeather == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything GroupDividerBinding.bind throws comes ahead
      // of a missing-ID report for iconFeeling, iconWeather, textTemperature or textWind.
      GroupDividerBinding binding_dividerWeather = GroupDividerBinding.bind(dividerWeather);

      id = R.id.iconFeeling;
      ImageView iconFeeling = ViewBindings.findChildViewById(rootView, id);
      if (iconFeeling == null) {
        break missingId;
      }

      id = R.id.iconWeather;
      ImageView iconWeather = ViewBindings.findChildViewById(rootView, id);
      if (iconWeather == null) {
        break missingId;
      }

      id = R.id.textTemperature;
      TextView textTemperature = ViewBindings.findChildViewById(rootView, id);
      if (textTemperature == null) {
        break missingId;
      }

      id = R.id.textWind;
      TextView textWind = ViewBindings.findChildViewById(rootView, id);
      if (textWind == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root given to bind to
      // be a LinearLayout, otherwise a ClassCastException is thrown.
      return new ItemTripOverviewWeatherInfosVerticalBinding((LinearLayout) rootView,
          binding_dividerWeather, iconFeeling, iconWeather, textTemperature, textWind);
    }
    // Only the first missing ID in lookup order is reported. For example,
    // "com.mirizo.link2:id/textWind" is reported when textWind is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
