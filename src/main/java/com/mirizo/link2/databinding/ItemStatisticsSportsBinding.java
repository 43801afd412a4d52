/*
 * Binds the item_statistics_sports layout, a RelativeLayout row with an icon, a text label and an
 * arrow image. bind looks up the two images and the text among the root's children, while the row
 * layout itself is the root and is taken by cast. A missing child throws a NullPointerException
 * whose message names the first id not found, checked in the order arrow, icon, text.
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

public final class ItemStatisticsSportsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowStatisticsSport;

  @NonNull
  public final ImageView iconStatisticFilterItem;

  /**
   * Same object as the root returned by getRoot(), not a separate child.
   */
  @NonNull
  public final RelativeLayout statisticsFilterSportRelativeLayout;

  @NonNull
  public final TextView textStatisticFilterItem;

  private ItemStatisticsSportsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowStatisticsSport, @NonNull ImageView iconStatisticFilterItem,
      @NonNull RelativeLayout statisticsFilterSportRelativeLayout,
      @NonNull TextView textStatisticFilterItem) {
    this.rootView = rootView;
    this.arrowStatisticsSport = arrowStatisticsSport;
    this.iconStatisticFilterItem = iconStatisticFilterItem;
    this.statisticsFilterSportRelativeLayout = statisticsFilterSportRelativeLayout;
    this.textStatisticFilterItem = textStatisticFilterItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsSportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsSportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while inflating. Attaching happens through addView,
    // so attachToParent alone decides it.
    View root = inflater.inflate(R.layout.item_statistics_sports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsSportsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Each failed lookup breaks to the error below with id left on that lookup. Example: with the
    // arrow present but the icon missing, id is R.id.iconStatisticFilterItem at the break,
    // textStatisticFilterItem is never searched, and the message names the icon id.
    missingId: {
      id = R.id.arrowStatisticsSport;
      ImageView arrowStatisticsSport = ViewBindings.findChildViewById(rootView, id);
      if (arrowStatisticsSport == null) {
        break missingId;
      }

      id = R.id.iconStatisticFilterItem;
      ImageView iconStatisticFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (iconStatisticFilterItem == null) {
        break missingId;
      }

      // Cast rather than looked up. A root of another type throws ClassCastException here, before
      // the text lookup.
      RelativeLayout statisticsFilterSportRelativeLayout = (RelativeLayout) rootView;

      id = R.id.textStatisticFilterItem;
      TextView textStatisticFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (textStatisticFilterItem == null) {
        break missingId;
      }

      return new ItemStatisticsSportsBinding((RelativeLayout) rootView, arrowStatisticsSport,
          iconStatisticFilterItem, statisticsFilterSportRelativeLayout, textStatisticFilterItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
