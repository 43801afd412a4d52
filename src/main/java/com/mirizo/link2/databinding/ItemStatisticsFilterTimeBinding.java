/*
 * Binds the time filter, a RelativeLayout holding previous and next buttons around a date text.
 * inflate creates it and passes it to bind. bind resolves the three children in a fixed order. It
 * builds the holder only when all are found, otherwise it throws a NullPointerException with the
 * first missing view's resource name.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_statistics_filter_time' layout file.
 */
public final class ItemStatisticsFilterTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton nextTimeRange;

  @NonNull
  public final ImageButton prevTimeRange;

  @NonNull
  public final TextView textStatisticDateFilterItem;

  private ItemStatisticsFilterTimeBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton nextTimeRange, @NonNull ImageButton prevTimeRange, @NonNull TextView textStatisticDateFilterItem) {
    this.rootView = rootView;
    this.nextTimeRange = nextTimeRange;
    this.prevTimeRange = prevTimeRange;
    this.textStatisticDateFilterItem = textStatisticDateFilterItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsFilterTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsFilterTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by an explicit addView, so a true value needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.item_statistics_filter_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsFilterTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Checked in the order nextTimeRange, prevTimeRange, textStatisticDateFilterItem; the first
    // null one is the one reported.
    missingId: {
      id = R.id.nextTimeRange;
      ImageButton nextTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (nextTimeRange == null) {
        break missingId;
      }

      id = R.id.prevTimeRange;
      ImageButton prevTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (prevTimeRange == null) {
        break missingId;
      }

      id = R.id.textStatisticDateFilterItem;
      TextView textStatisticDateFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (textStatisticDateFilterItem == null) {
        break missingId;
      }

      // Note the constructor order: next before prev, matching the lookup order and the field
      // declarations.
      return new ItemStatisticsFilterTimeBinding((RelativeLayout) rootView, nextTimeRange, prevTimeRange, textStatisticDateFilterItem);
    }
    // Turns the failed ID into its resource name; no partial holder is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
