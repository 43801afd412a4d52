/*
 * Binds the statistics filter bar, a LinearLayout that includes two nested layouts, one for the
 * sport filter and one for the time filter. bind finds each included root by ID and binds it with
 * that layout's own bind method. Nested lookups can fail in two ways: a missing include is
 * reported here by its ID, while a missing view inside an include is reported by the nested bind
 * with that inner ID.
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

/**
 * A view binding class for the 'item_statistics_filter' layout file.
 */
public final class ItemStatisticsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemStatisticsFilterSportBinding statisticsFilterSports;

  @NonNull
  public final ItemStatisticsFilterTimeBinding statisticsFilterTime;

  private ItemStatisticsFilterBinding(@NonNull LinearLayout rootView, @NonNull ItemStatisticsFilterSportBinding statisticsFilterSports, @NonNull ItemStatisticsFilterTimeBinding statisticsFilterTime) {
    this.rootView = rootView;
    this.statisticsFilterSports = statisticsFilterSports;
    this.statisticsFilterTime = statisticsFilterTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the whole bar, includes and all; the nested holders are created by bind, not by
    // their own inflate methods.
    View root = inflater.inflate(R.layout.item_statistics_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The included sport layout is found as a plain View and only then given to the nested bind.
      id = R.id.statisticsFilterSports;
      View statisticsFilterSports = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFilterSports == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, the nested bind throws here and the
      // time include is never looked up.
      ItemStatisticsFilterSportBinding binding_statisticsFilterSports = ItemStatisticsFilterSportBinding.bind(statisticsFilterSports);

      id = R.id.statisticsFilterTime;
      View statisticsFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (statisticsFilterTime == null) {
        break missingId;
      }
      // Same pattern as the sport include; the nested bind takes its root type from the view found
      // here.
      ItemStatisticsFilterTimeBinding binding_statisticsFilterTime = ItemStatisticsFilterTimeBinding.bind(statisticsFilterTime);

      // The outer holder keeps the nested holders, so callers reach inner views through two
      // fields, for example statisticsFilterTime.nextTimeRange.
      return new ItemStatisticsFilterBinding((LinearLayout) rootView, binding_statisticsFilterSports, binding_statisticsFilterTime);
    }
    // Only the two include IDs can reach this point; errors inside the includes leave through the
    // nested bind calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
