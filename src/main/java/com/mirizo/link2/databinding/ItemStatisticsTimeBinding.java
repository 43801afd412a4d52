/*
 * Binds the item_statistics_time layout, a RelativeLayout root holding two LinearLayouts
 * (nextTimeRange and prevTimeRange) and a TextView. bind requires all three among the root's
 * children. When one is missing, it throws a NullPointerException naming the first missing one,
 * checked in the order next, previous, text.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemStatisticsTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout nextTimeRange;

  @NonNull
  public final LinearLayout prevTimeRange;

  @NonNull
  public final TextView textStatisticDateFilterItem;

  private ItemStatisticsTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout nextTimeRange, @NonNull LinearLayout prevTimeRange,
      @NonNull TextView textStatisticDateFilterItem) {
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
  public static ItemStatisticsTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statistics_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsTimeBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Example: if the layout has prevTimeRange and the TextView but not nextTimeRange, the very
    // first lookup breaks and id stays R.id.nextTimeRange. Neither later lookup runs.
    missingId: {
      id = R.id.nextTimeRange;
      LinearLayout nextTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (nextTimeRange == null) {
        break missingId;
      }

      id = R.id.prevTimeRange;
      LinearLayout prevTimeRange = ViewBindings.findChildViewById(rootView, id);
      if (prevTimeRange == null) {
        break missingId;
      }

      id = R.id.textStatisticDateFilterItem;
      TextView textStatisticDateFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (textStatisticDateFilterItem == null) {
        break missingId;
      }

      // The root cast is deferred until all three children are found, so a missing child is
      // reported before a wrong root type.
      return new ItemStatisticsTimeBinding((RelativeLayout) rootView, nextTimeRange, prevTimeRange,
          textStatisticDateFilterItem);
    }
    // getResourceName converts the int id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
