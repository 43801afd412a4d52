/*
 * Binds item_trip_overview_weather_infos_horizontal, which has a LinearLayout root. The root holds
 * a VerticalDividerBinding include, two image views and two text views. inflate creates the tree
 * and defers to bind, which checks the five ids in field order and binds the include as soon as it
 * is found. bind throws a NullPointerException naming the first id it cannot resolve.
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

public final class ItemTripOverviewWeatherInfosHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only nested binding here. Unlike the image and text fields it is not a view itself, so the
   * divider view is reached through getRoot on the nested binding.
   */
  @NonNull
  public final VerticalDividerBinding dividerWeather;

  @NonNull
  public final ImageView iconFeeling;

  @NonNull
  public final ImageView iconWeather;

  @NonNull
  public final TextView textTemperature;

  @NonNull
  public final TextView textWind;

  /**
   * Private, so every instance comes from bind after all five references have been checked for
   * null.
   */
  private ItemTripOverviewWeatherInfosHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalDividerBinding dividerWeather, @NonNull ImageView iconFeeling,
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

  @NonNull
  public static ItemTripOverviewWeatherInfosHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params come from no container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripOverviewWeatherInfosHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching the root, and a supplied parent still shapes its
    // layout params. The manual addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_trip_overview_weather_infos_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripOverviewWeatherInfosHorizontalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      id = R.id.dividerWeather;
      View dividerWeather = ViewBindings.findChildViewById(rootView, id);
      if (dividerWeather == null) {
        break missingId;
      }
      // The divider is the first id checked and is bound before iconFeeling is looked up, so its
      // absence is reported ahead of any other missing view.
      VerticalDividerBinding binding_dividerWeather = VerticalDividerBinding.bind(dividerWeather);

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

      // The cast requires the bound root to be a LinearLayout, matching what getRoot returns.
      return new ItemTripOverviewWeatherInfosHorizontalBinding((LinearLayout) rootView,
          binding_dividerWeather, iconFeeling, iconWeather, textTemperature, textWind);
    }
    // Reached only by break. For example, if both icons are present and textTemperature is absent,
    // id holds R.id.textTemperature, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
