/*
 * Binds the fragment_weather_infos layout: a LinearLayout root whose four required children are
 * each wrapped in an ItemTwoLineWithIconBinding. inflate builds the tree and delegates to bind,
 * which looks the IDs up in the order feeling, temperature, weather, wind and constructs the
 * binding only when all four exist.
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

public final class FragmentWeatherInfosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four fields is a nested binding rather than a raw view, so the icon and text views
   * inside a row are reached through it.
   */
  @NonNull
  public final ItemTwoLineWithIconBinding tripFeeling;

  @NonNull
  public final ItemTwoLineWithIconBinding tripTemperature;

  @NonNull
  public final ItemTwoLineWithIconBinding tripWeather;

  @NonNull
  public final ItemTwoLineWithIconBinding tripWind;

  private FragmentWeatherInfosBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTwoLineWithIconBinding tripFeeling,
      @NonNull ItemTwoLineWithIconBinding tripTemperature,
      @NonNull ItemTwoLineWithIconBinding tripWeather,
      @NonNull ItemTwoLineWithIconBinding tripWind) {
    this.rootView = rootView;
    this.tripFeeling = tripFeeling;
    this.tripTemperature = tripTemperature;
    this.tripWeather = tripWeather;
    this.tripWind = tripWind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately below, so the parent here only supplies layout parameters;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_weather_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherInfosBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tripFeeling;
      // A row missing from the layout breaks out before its wrapper is built, so a partial set of
      // row bindings is never returned.
      View tripFeeling = ViewBindings.findChildViewById(rootView, id);
      if (tripFeeling == null) {
        break missingId;
      }
      ItemTwoLineWithIconBinding binding_tripFeeling = ItemTwoLineWithIconBinding.bind(tripFeeling);

      id = R.id.tripTemperature;
      View tripTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tripTemperature == null) {
        break missingId;
      }
      ItemTwoLineWithIconBinding binding_tripTemperature = ItemTwoLineWithIconBinding.bind(tripTemperature);

      id = R.id.tripWeather;
      View tripWeather = ViewBindings.findChildViewById(rootView, id);
      if (tripWeather == null) {
        break missingId;
      }
      ItemTwoLineWithIconBinding binding_tripWeather = ItemTwoLineWithIconBinding.bind(tripWeather);

      id = R.id.tripWind;
      View tripWind = ViewBindings.findChildViewById(rootView, id);
      if (tripWind == null) {
        break missingId;
      }
      ItemTwoLineWithIconBinding binding_tripWind = ItemTwoLineWithIconBinding.bind(tripWind);

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new FragmentWeatherInfosBinding((LinearLayout) rootView, binding_tripFeeling,
          binding_tripTemperature, binding_tripWeather, binding_tripWind);
    }
    // id still holds the last ID tried, which is the missing one, e.g. R.id.tripWeather when only
    // that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
