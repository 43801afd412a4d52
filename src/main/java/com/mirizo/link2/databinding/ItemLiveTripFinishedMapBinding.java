/*
 * Binds the item_live_trip_finished_map layout, which combines its own views with a nested values
 * section. inflate builds the tree and hands it to bind, which looks up each required child in
 * field order. For mainValuesView it finds the included root and passes it to
 * ItemTripOverviewMapValuesBinding.bind, storing the resulting binding instead of the raw view.
 * The first missing view ends bind with a NullPointerException naming its id, so a returned
 * binding has all eight public fields set.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTripFinishedMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * This is a nested binding for the included section, not a View; its own children are reached
   * through its fields.
   */
  @NonNull
  public final ItemTripOverviewMapValuesBinding mainValuesView;

  @NonNull
  public final RelativeLayout metaDataView;

  @NonNull
  public final ImageView sportIcon;

  @NonNull
  public final TextView tripDate;

  @NonNull
  public final ImageView tripSyncComplete;

  @NonNull
  public final ProgressBar tripSyncProgress;

  @NonNull
  public final TextView tripTitle;

  private ItemLiveTripFinishedMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ItemTripOverviewMapValuesBinding mainValuesView,
      @NonNull RelativeLayout metaDataView, @NonNull ImageView sportIcon,
      @NonNull TextView tripDate, @NonNull ImageView tripSyncComplete,
      @NonNull ProgressBar tripSyncProgress, @NonNull TextView tripTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainValuesView = mainValuesView;
    this.metaDataView = metaDataView;
    this.sportIcon = sportIcon;
    this.tripDate = tripDate;
    this.tripSyncComplete = tripSyncComplete;
    this.tripSyncProgress = tripSyncProgress;
    this.tripTitle = tripTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripFinishedMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripFinishedMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by the following addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_live_trip_finished_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripFinishedMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainValuesView;
      // Found as a plain View because it is passed on to the nested bind rather than kept.
      View mainValuesView = ViewBindings.findChildViewById(rootView, id);
      if (mainValuesView == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so any exception from the nested bind escapes here
      // before metaDataView and the later views are checked.
      ItemTripOverviewMapValuesBinding binding_mainValuesView = ItemTripOverviewMapValuesBinding.bind(mainValuesView);

      id = R.id.metaDataView;
      RelativeLayout metaDataView = ViewBindings.findChildViewById(rootView, id);
      if (metaDataView == null) {
        break missingId;
      }

      id = R.id.sportIcon;
      ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportIcon == null) {
        break missingId;
      }

      id = R.id.tripDate;
      TextView tripDate = ViewBindings.findChildViewById(rootView, id);
      if (tripDate == null) {
        break missingId;
      }

      id = R.id.tripSyncComplete;
      ImageView tripSyncComplete = ViewBindings.findChildViewById(rootView, id);
      if (tripSyncComplete == null) {
        break missingId;
      }

      id = R.id.tripSyncProgress;
      // A missing ProgressBar breaks with id set to tripSyncProgress, so the message names that
      // view and not tripSyncComplete, which was checked before it.
      ProgressBar tripSyncProgress = ViewBindings.findChildViewById(rootView, id);
      if (tripSyncProgress == null) {
        break missingId;
      }

      id = R.id.tripTitle;
      TextView tripTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of a different class throws
      // ClassCastException.
      return new ItemLiveTripFinishedMapBinding((ConstraintLayout) rootView, divider,
          binding_mainValuesView, metaDataView, sportIcon, tripDate, tripSyncComplete,
          tripSyncProgress, tripTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
