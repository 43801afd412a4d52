/*
 * Binds the trip heatmap layout, rooted in a ConstraintLayout, to typed fields for its close,
 * compass, focus, laps and map-layers controls, a CustomMapView and a nested
 * HeatmapBottomSheetBinding. inflate builds the tree from R.layout.fragment_trip_heatmap and
 * passes it to bind. bind looks up the ten children in a fixed order and only then calls the
 * private constructor. The first missing id aborts with a NullPointerException naming it.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;
import com.mirizo.link2.ui.custom.CustomMapView;

public final class FragmentTripHeatmapBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts the given root to ConstraintLayout after all lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CardView compassButton;

  @NonNull
  public final ImageView compassButtonImg;

  @NonNull
  public final CardView focusButton;

  /**
   * Nested binding for the bottom sheet, built in bind from the view found under
   * R.id.heatmapBottomSheet.
   */
  @NonNull
  public final HeatmapBottomSheetBinding heatmapBottomSheet;

  @NonNull
  public final CardView lapsButton;

  @NonNull
  public final ImageView lapsIcon;

  @NonNull
  public final TextView lapsText;

  @NonNull
  public final CardView mapLayersButton;

  /**
   * Project map view type. findChildViewById returns it already typed through its generic result.
   */
  @NonNull
  public final CustomMapView mapView;

  private FragmentTripHeatmapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull CardView compassButton,
      @NonNull ImageView compassButtonImg, @NonNull CardView focusButton,
      @NonNull HeatmapBottomSheetBinding heatmapBottomSheet, @NonNull CardView lapsButton,
      @NonNull ImageView lapsIcon, @NonNull TextView lapsText, @NonNull CardView mapLayersButton,
      @NonNull CustomMapView mapView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.compassButton = compassButton;
    this.compassButtonImg = compassButtonImg;
    this.focusButton = focusButton;
    this.heatmapBottomSheet = heatmapBottomSheet;
    this.lapsButton = lapsButton;
    this.lapsIcon = lapsIcon;
    this.lapsText = lapsText;
    this.mapLayersButton = mapLayersButton;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripHeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripHeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The addView call attaches the
    // root when attachToParent is true and then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_trip_heatmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripHeatmapBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every lookup sets id first and breaks out of this labelled block on null, so the code after
    // the block reports only the first missing view. For example, if lapsIcon is missing, the five
    // earlier lookups and the bottom-sheet binding have already run, id equals R.id.lapsIcon, and
    // lapsText, mapLayersButton and mapView are never searched for.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.compassButton;
      CardView compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.compassButtonImg;
      ImageView compassButtonImg = ViewBindings.findChildViewById(rootView, id);
      if (compassButtonImg == null) {
        break missingId;
      }

      id = R.id.focusButton;
      CardView focusButton = ViewBindings.findChildViewById(rootView, id);
      if (focusButton == null) {
        break missingId;
      }

      id = R.id.heatmapBottomSheet;
      View heatmapBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (heatmapBottomSheet == null) {
        break missingId;
      }
      // The bottom sheet is bound in the middle of the sequence, right after its view is found.
      // Any failure inside HeatmapBottomSheetBinding.bind therefore surfaces before the laps,
      // map-layers and map lookups run.
      HeatmapBottomSheetBinding binding_heatmapBottomSheet = HeatmapBottomSheetBinding.bind(heatmapBottomSheet);

      id = R.id.lapsButton;
      CardView lapsButton = ViewBindings.findChildViewById(rootView, id);
      if (lapsButton == null) {
        break missingId;
      }

      id = R.id.lapsIcon;
      ImageView lapsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lapsIcon == null) {
        break missingId;
      }

      id = R.id.lapsText;
      TextView lapsText = ViewBindings.findChildViewById(rootView, id);
      if (lapsText == null) {
        break missingId;
      }

      id = R.id.mapLayersButton;
      CardView mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new FragmentTripHeatmapBinding((ConstraintLayout) rootView, closeButton, compassButton,
          compassButtonImg, focusButton, binding_heatmapBottomSheet, lapsButton, lapsIcon, lapsText,
          mapLayersButton, mapView);
    }
    // getResourceName turns the failed id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
