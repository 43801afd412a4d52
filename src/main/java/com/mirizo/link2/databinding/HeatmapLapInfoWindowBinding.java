/*
 * Wraps the heatmap_lap_info_window layout, whose root is a CardView, and gives typed access to
 * its badge, title, distance, time and moreInfos views. inflate creates the tree and hands its
 * root to bind. bind checks each required child id in turn and builds the holder through the
 * private constructor, or throws when any of them is absent. The cardview field and getRoot both
 * refer to the same root object.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class HeatmapLapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final TextView badgeNr;

  /**
   * Same object as rootView: bind takes it from the root by cast instead of searching for it,
   * because the child lookup searches only below the root.
   */
  @NonNull
  public final CardView cardview;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final TextView moreInfos;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView timeValue;

  @NonNull
  public final TextView titleText;

  private HeatmapLapInfoWindowBinding(@NonNull CardView rootView,
      @NonNull FrameLayout badgeLayout, @NonNull TextView badgeNr, @NonNull CardView cardview,
      @NonNull TextView distanceTitle, @NonNull TextView distanceValue, @NonNull TextView moreInfos,
      @NonNull TextView timeTitle, @NonNull TextView timeValue, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.badgeNr = badgeNr;
    this.cardview = cardview;
    this.distanceTitle = distanceTitle;
    this.distanceValue = distanceValue;
    this.moreInfos = moreInfos;
    this.timeTitle = timeTitle;
    this.timeValue = timeValue;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeatmapLapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, since addView is called on parent
   * directly.
   */
  @NonNull
  public static HeatmapLapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the CardView root and not parent.
    View root = inflater.inflate(R.layout.heatmap_lap_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required id that is missing, and
   * ClassCastException if the root is not a CardView.
   */
  @NonNull
  public static HeatmapLapInfoWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned ahead of each lookup so the error path after a break reports exactly the
    // view that was not found.
    missingId: {
      id = R.id.badgeLayout;
      FrameLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badgeNr;
      TextView badgeNr = ViewBindings.findChildViewById(rootView, id);
      if (badgeNr == null) {
        break missingId;
      }

      // This cast runs after the badgeLayout and badgeNr lookups, so a missing badge view is
      // reported before a wrong root type is noticed.
      CardView cardview = (CardView) rootView;

      id = R.id.distanceTitle;
      TextView distanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.distanceValue;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.moreInfos;
      TextView moreInfos = ViewBindings.findChildViewById(rootView, id);
      if (moreInfos == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new HeatmapLapInfoWindowBinding((CardView) rootView, badgeLayout, badgeNr, cardview,
          distanceTitle, distanceValue, moreInfos, timeTitle, timeValue, titleText);
    }
    // The name is resolved through the root's Resources, so the message shows the declared id
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
