/*
 * Binds the empty-state row of the statistics list, a LinearLayout holding a text and an icon.
 * inflate creates it and hands it to bind. bind requires both children and builds the holder, or
 * throws a NullPointerException naming the first absent child.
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

/**
 * A view binding class for the 'item_statistics_empty_state' layout file.
 */
public final class ItemStatisticsEmptyStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView icon;

  private ItemStatisticsEmptyStateBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters; adding to it happens in the following step, and
    // only if attachToParent is true.
    View root = inflater.inflate(R.layout.item_statistics_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsEmptyStateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // emptyText is looked up before icon, so when both are missing the message names emptyText.
    missingId: {
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Cast to LinearLayout; a different root type throws ClassCastException rather than the
      // missing-view error.
      return new ItemStatisticsEmptyStateBinding((LinearLayout) rootView, emptyText, icon);
    }
    // The exception type is NullPointerException even though the root itself is not null; the
    // message carries the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
