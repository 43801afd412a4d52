/*
 * Binds the menu_map_layers layout, which holds a close ImageView, two header TextViews, a divider
 * View and two families of groups. There are three map_details groups (3d, cycling, terrain) and
 * three map_type groups (mapbox, satellite, sigma), each made of an ImageButton, a background View
 * and a TextView. Both inflate overloads produce the view tree and delegate to bind, which
 * resolves twenty-two children by id and reuses the root as mapTypeSelection. The binding is built
 * only when every lookup succeeds; otherwise the first absent id is named in a thrown
 * NullPointerException.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

@SuppressWarnings("all")
public final class MenuMapLayersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageButton mapDetails3d;

  /**
   * Typed only as View, so any view class may carry this id.
   */
  @NonNull
  public final View mapDetails3dBackground;

  @NonNull
  public final TextView mapDetails3dText;

  @NonNull
  public final ImageButton mapDetailsCycling;

  @NonNull
  public final View mapDetailsCyclingBackground;

  @NonNull
  public final TextView mapDetailsCyclingText;

  @NonNull
  public final ImageButton mapDetailsTerrain;

  @NonNull
  public final View mapDetailsTerrainBackground;

  @NonNull
  public final TextView mapDetailsTerrainText;

  /**
   * Also typed as View; the lookup still requires the id to exist in the layout.
   */
  @NonNull
  public final View mapLayerDivider;

  @NonNull
  public final ImageButton mapTypeMapbox;

  @NonNull
  public final View mapTypeMapboxBackground;

  @NonNull
  public final TextView mapTypeMapboxText;

  @NonNull
  public final ImageButton mapTypeSatellite;

  @NonNull
  public final View mapTypeSatelliteBackground;

  @NonNull
  public final TextView mapTypeSatelliteText;

  /**
   * Holds the same object as rootView, because bind assigns the cast root instead of finding a
   * child. Changes made through either field affect the same layout.
   */
  @NonNull
  public final ConstraintLayout mapTypeSelection;

  @NonNull
  public final ImageButton mapTypeSigma;

  @NonNull
  public final View mapTypeSigmaBackground;

  @NonNull
  public final TextView mapTypeSigmaText;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewType;

  /**
   * Parameters follow field order and bind passes them positionally. Many View and TextView
   * parameters share a type, so a swapped argument would still compile but assign the wrong view.
   */
  private MenuMapLayersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageButton mapDetails3d, @NonNull View mapDetails3dBackground,
      @NonNull TextView mapDetails3dText, @NonNull ImageButton mapDetailsCycling,
      @NonNull View mapDetailsCyclingBackground, @NonNull TextView mapDetailsCyclingText,
      @NonNull ImageButton mapDetailsTerrain, @NonNull View mapDetailsTerrainBackground,
      @NonNull TextView mapDetailsTerrainText, @NonNull View mapLayerDivider,
      @NonNull ImageButton mapTypeMapbox, @NonNull View mapTypeMapboxBackground,
      @NonNull TextView mapTypeMapboxText, @NonNull ImageButton mapTypeSatellite,
      @NonNull View mapTypeSatelliteBackground, @NonNull TextView mapTypeSatelliteText,
      @NonNull ConstraintLayout mapTypeSelection, @NonNull ImageButton mapTypeSigma,
      @NonNull View mapTypeSigmaBackground, @NonNull TextView mapTypeSigmaText,
      @NonNull TextView textViewDetails, @NonNull TextView textViewType) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.mapDetails3d = mapDetails3d;
    this.mapDetails3dBackground = mapDetails3dBackground;
    this.mapDetails3dText = mapDetails3dText;
    this.mapDetailsCycling = mapDetailsCycling;
    this.mapDetailsCyclingBackground = mapDetailsCyclingBackground;
    this.mapDetailsCyclingText = mapDetailsCyclingText;
    this.mapDetailsTerrain = mapDetailsTerrain;
    this.mapDetailsTerrainBackground = mapDetailsTerrainBackground;
    this.mapDetailsTerrainText = mapDetailsTerrainText;
    this.mapLayerDivider = mapLayerDivider;
    this.mapTypeMapbox = mapTypeMapbox;
    this.mapTypeMapboxBackground = mapTypeMapboxBackground;
    this.mapTypeMapboxText = mapTypeMapboxText;
    this.mapTypeSatellite = mapTypeSatellite;
    this.mapTypeSatelliteBackground = mapTypeSatelliteBackground;
    this.mapTypeSatelliteText = mapTypeSatelliteText;
    this.mapTypeSelection = mapTypeSelection;
    this.mapTypeSigma = mapTypeSigma;
    this.mapTypeSigmaBackground = mapTypeSigmaBackground;
    this.mapTypeSigmaText = mapTypeSigmaText;
    this.textViewDetails = textViewDetails;
    this.textViewType = textViewType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that mapTypeSelection holds.
    return rootView;
  }

  @NonNull
  public static MenuMapLayersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMapLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only, and attaching happens below. Calling with
    // attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.menu_map_layers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMapLayersBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom and stop at the first null, leaving id on that child. For
    // instance, if map_details_cycling_text is missing, the six lookups before it succeed and the
    // message names map_details_cycling_text.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // These resource ids are snake_case while the fields are camelCase, so map_details_3d
      // becomes mapDetails3d. Searching the layout needs the snake_case form.
      id = R.id.map_details_3d;
      ImageButton mapDetails3d = ViewBindings.findChildViewById(rootView, id);
      if (mapDetails3d == null) {
        break missingId;
      }

      id = R.id.map_details_3d_background;
      View mapDetails3dBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapDetails3dBackground == null) {
        break missingId;
      }

      id = R.id.map_details_3d_text;
      TextView mapDetails3dText = ViewBindings.findChildViewById(rootView, id);
      if (mapDetails3dText == null) {
        break missingId;
      }

      id = R.id.map_details_cycling;
      ImageButton mapDetailsCycling = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsCycling == null) {
        break missingId;
      }

      id = R.id.map_details_cycling_background;
      View mapDetailsCyclingBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsCyclingBackground == null) {
        break missingId;
      }

      id = R.id.map_details_cycling_text;
      TextView mapDetailsCyclingText = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsCyclingText == null) {
        break missingId;
      }

      id = R.id.map_details_terrain;
      ImageButton mapDetailsTerrain = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsTerrain == null) {
        break missingId;
      }

      id = R.id.map_details_terrain_background;
      View mapDetailsTerrainBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsTerrainBackground == null) {
        break missingId;
      }

      id = R.id.map_details_terrain_text;
      TextView mapDetailsTerrainText = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailsTerrainText == null) {
        break missingId;
      }

      // This id is camelCase like its field, unlike the map_details and map_type ids around it.
      id = R.id.mapLayerDivider;
      View mapLayerDivider = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerDivider == null) {
        break missingId;
      }

      id = R.id.map_type_mapbox;
      ImageButton mapTypeMapbox = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeMapbox == null) {
        break missingId;
      }

      id = R.id.map_type_mapbox_background;
      View mapTypeMapboxBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeMapboxBackground == null) {
        break missingId;
      }

      id = R.id.map_type_mapbox_text;
      TextView mapTypeMapboxText = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeMapboxText == null) {
        break missingId;
      }

      id = R.id.map_type_satellite;
      ImageButton mapTypeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatellite == null) {
        break missingId;
      }

      id = R.id.map_type_satellite_background;
      View mapTypeSatelliteBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatelliteBackground == null) {
        break missingId;
      }

      id = R.id.map_type_satellite_text;
      TextView mapTypeSatelliteText = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSatelliteText == null) {
        break missingId;
      }

      // There is no lookup for mapTypeSelection, because it is the root itself, so id is not
      // updated. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout mapTypeSelection = (ConstraintLayout) rootView;

      // The sigma group is looked up after the root cast but is a child like the others. Its
      // position only decides which missing id is reported first.
      id = R.id.map_type_sigma;
      ImageButton mapTypeSigma = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSigma == null) {
        break missingId;
      }

      id = R.id.map_type_sigma_background;
      View mapTypeSigmaBackground = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSigmaBackground == null) {
        break missingId;
      }

      id = R.id.map_type_sigma_text;
      TextView mapTypeSigmaText = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeSigmaText == null) {
        break missingId;
      }

      // The two header TextViews come last, so a layout missing one of them still runs all twenty
      // lookups before it.
      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewType;
      TextView textViewType = ViewBindings.findChildViewById(rootView, id);
      if (textViewType == null) {
        break missingId;
      }

      // Arguments are positional and must match the constructor's order. mapTypeSelection and the
      // first argument are both the cast root.
      return new MenuMapLayersBinding((ConstraintLayout) rootView, closeButton, mapDetails3d,
          mapDetails3dBackground, mapDetails3dText, mapDetailsCycling, mapDetailsCyclingBackground,
          mapDetailsCyclingText, mapDetailsTerrain, mapDetailsTerrainBackground,
          mapDetailsTerrainText, mapLayerDivider, mapTypeMapbox, mapTypeMapboxBackground,
          mapTypeMapboxText, mapTypeSatellite, mapTypeSatelliteBackground, mapTypeSatelliteText,
          mapTypeSelection, mapTypeSigma, mapTypeSigmaBackground, mapTypeSigmaText, textViewDetails,
          textViewType);
    }
    // Reached only after a break. getResourceName turns id into its full package:type/entry name,
    // so a missing textViewType yields a message ending in id/textViewType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
