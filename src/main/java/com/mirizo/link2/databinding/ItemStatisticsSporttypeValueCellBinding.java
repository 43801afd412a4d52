/*
 * Binds one item_statistics_sporttype_value_cell: a RelativeLayout root with an ImageView, five
 * TextViews, a LinearLayout and a plain View. ItemStatisticsPersonalBestsBinding binds four of
 * these cells through bind, so any id missing here makes that outer bind fail too. Eight children
 * are found by id. The cell layout itself is the root and is cast, so sporttypeValueCell and
 * getRoot() return the same object.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemStatisticsSporttypeValueCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any widget type placed under this id satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * Same object as rootView, obtained by cast in bind rather than by lookup.
   */
  @NonNull
  public final RelativeLayout sporttypeValueCell;

  @NonNull
  public final ImageView statisticsCellIcon;

  @NonNull
  public final TextView statisticsCellSportText;

  @NonNull
  public final TextView statisticsCellText;

  @NonNull
  public final TextView statisticsCellUnitText;

  @NonNull
  public final TextView statisticsCellValueText;

  @NonNull
  public final LinearLayout textLinearLayout;

  @NonNull
  public final TextView unitPlaceholder;

  private ItemStatisticsSporttypeValueCellBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDivider, @NonNull RelativeLayout sporttypeValueCell,
      @NonNull ImageView statisticsCellIcon, @NonNull TextView statisticsCellSportText,
      @NonNull TextView statisticsCellText, @NonNull TextView statisticsCellUnitText,
      @NonNull TextView statisticsCellValueText, @NonNull LinearLayout textLinearLayout,
      @NonNull TextView unitPlaceholder) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.sporttypeValueCell = sporttypeValueCell;
    this.statisticsCellIcon = statisticsCellIcon;
    this.statisticsCellSportText = statisticsCellSportText;
    this.statisticsCellText = statisticsCellText;
    this.statisticsCellUnitText = statisticsCellUnitText;
    this.statisticsCellValueText = statisticsCellValueText;
    this.textLinearLayout = textLinearLayout;
    this.unitPlaceholder = unitPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsSporttypeValueCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsSporttypeValueCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that attachToParent alone controls whether the cell is added to the
    // parent.
    View root = inflater.inflate(R.layout.item_statistics_sporttype_value_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsSporttypeValueCellBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Lookups follow field order and stop at the first miss, with id naming it. Example: if the
    // personal-bests binding binds longestDistanceCell and that cell lacks statisticsCellUnitText,
    // the break comes here after four successful lookups (bottomDivider, icon, sport text, cell
    // text), and the thrown message names statisticsCellUnitText.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is cast before any TextView lookup. A root of another type throws
      // ClassCastException here, even if later ids are missing.
      RelativeLayout sporttypeValueCell = (RelativeLayout) rootView;

      id = R.id.statisticsCellIcon;
      ImageView statisticsCellIcon = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCellIcon == null) {
        break missingId;
      }

      id = R.id.statisticsCellSportText;
      TextView statisticsCellSportText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCellSportText == null) {
        break missingId;
      }

      id = R.id.statisticsCellText;
      TextView statisticsCellText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCellText == null) {
        break missingId;
      }

      id = R.id.statisticsCellUnitText;
      TextView statisticsCellUnitText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCellUnitText == null) {
        break missingId;
      }

      id = R.id.statisticsCellValueText;
      TextView statisticsCellValueText = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCellValueText == null) {
        break missingId;
      }

      id = R.id.textLinearLayout;
      LinearLayout textLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLinearLayout == null) {
        break missingId;
      }

      id = R.id.unitPlaceholder;
      TextView unitPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (unitPlaceholder == null) {
        break missingId;
      }

      return new ItemStatisticsSporttypeValueCellBinding((RelativeLayout) rootView, bottomDivider,
          sporttypeValueCell, statisticsCellIcon, statisticsCellSportText, statisticsCellText,
          statisticsCellUnitText, statisticsCellValueText, textLinearLayout, unitPlaceholder);
    }
    // Only reached through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
