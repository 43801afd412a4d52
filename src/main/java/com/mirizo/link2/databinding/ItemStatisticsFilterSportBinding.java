/*
 * Binds one sport filter entry, a RelativeLayout with an icon and a text. bind resolves both
 * children and then builds the holder. The root is stored twice, once as the root and once as a
 * named field. A missing child ends in a NullPointerException that names its resource.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * A view binding class for the 'item_statistics_filter_sport' layout file.
 */
public final class ItemStatisticsFilterSportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set to the same object as rootView, so this field and getRoot() return one view; changes
   * through either affect both.
   */
  @NonNull
  public final RelativeLayout statisticsFilterSportRelativeLayout;

  @NonNull
  public final ImageView iconStatisticFilterItem;

  @NonNull
  public final TextView textStatisticFilterItem;

  private ItemStatisticsFilterSportBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout statisticsFilterSportRelativeLayout, @NonNull ImageView iconStatisticFilterItem, @NonNull TextView textStatisticFilterItem) {
    this.rootView = rootView;
    this.statisticsFilterSportRelativeLayout = statisticsFilterSportRelativeLayout;
    this.iconStatisticFilterItem = iconStatisticFilterItem;
    this.textStatisticFilterItem = textStatisticFilterItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsFilterSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsFilterSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here gives the new root its layout parameters; the inflater never attaches
    // it.
    View root = inflater.inflate(R.layout.item_statistics_filter_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsFilterSportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Only the two children are checked; the named RelativeLayout field needs no lookup because it
    // is the root itself.
    missingId: {
      id = R.id.iconStatisticFilterItem;
      ImageView iconStatisticFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (iconStatisticFilterItem == null) {
        break missingId;
      }

      id = R.id.textStatisticFilterItem;
      TextView textStatisticFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (textStatisticFilterItem == null) {
        break missingId;
      }

      // rootView is passed twice, filling both rootView and statisticsFilterSportRelativeLayout; a
      // root that is not a RelativeLayout throws ClassCastException at the cast.
      return new ItemStatisticsFilterSportBinding((RelativeLayout) rootView, (RelativeLayout) rootView, iconStatisticFilterItem, textStatisticFilterItem);
    }
    // id holds either the icon or the text ID, whichever lookup came back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
