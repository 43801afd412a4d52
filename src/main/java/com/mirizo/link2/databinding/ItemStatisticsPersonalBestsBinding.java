/*
 * Binds the item_statistics_personal_bests layout: a RelativeLayout root with a header, a sport
 * type icon and name, and four value cells for fastest activity, longest activity, longest
 * distance and most altitude up. Each cell is itself bound through
 * ItemStatisticsSporttypeValueCellBinding.bind. Building this binding therefore also resolves
 * eight child views inside every cell, thirty-two in all, beyond the three direct views here. A
 * missing id at either level aborts with a NullPointerException naming that id.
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

public final class ItemStatisticsPersonalBestsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The cells are nested bindings. Reach a cell's text and icon views through their fields, and
   * its root view through getRoot().
   */
  @NonNull
  public final ItemStatisticsSporttypeValueCellBinding fastestActivityCell;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ItemStatisticsSporttypeValueCellBinding longestActivityCell;

  @NonNull
  public final ItemStatisticsSporttypeValueCellBinding longestDistanceCell;

  @NonNull
  public final ItemStatisticsSporttypeValueCellBinding mostAltiUpCell;

  @NonNull
  public final ImageView sportTypeIcon;

  @NonNull
  public final TextView sportTypeName;

  private ItemStatisticsPersonalBestsBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemStatisticsSporttypeValueCellBinding fastestActivityCell,
      @NonNull RelativeLayout header,
      @NonNull ItemStatisticsSporttypeValueCellBinding longestActivityCell,
      @NonNull ItemStatisticsSporttypeValueCellBinding longestDistanceCell,
      @NonNull ItemStatisticsSporttypeValueCellBinding mostAltiUpCell,
      @NonNull ImageView sportTypeIcon, @NonNull TextView sportTypeName) {
    this.rootView = rootView;
    this.fastestActivityCell = fastestActivityCell;
    this.header = header;
    this.longestActivityCell = longestActivityCell;
    this.longestDistanceCell = longestDistanceCell;
    this.mostAltiUpCell = mostAltiUpCell;
    this.sportTypeIcon = sportTypeIcon;
    this.sportTypeName = sportTypeName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsPersonalBestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsPersonalBestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_statistics_personal_bests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsPersonalBestsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the error below can name the missing view.
    int id;
    // Views are checked in field order, and each cell is bound as soon as it is found. A cell
    // missing an inner view therefore throws from the nested bind with that inner id, not from
    // here. Example: if longestActivityCell exists but lacks unitPlaceholder, the nested bind
    // throws naming unitPlaceholder, and longestDistanceCell is never searched.
    missingId: {
      id = R.id.fastestActivityCell;
      View fastestActivityCell = ViewBindings.findChildViewById(rootView, id);
      if (fastestActivityCell == null) {
        break missingId;
      }
      ItemStatisticsSporttypeValueCellBinding binding_fastestActivityCell = ItemStatisticsSporttypeValueCellBinding.bind(fastestActivityCell);

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.longestActivityCell;
      View longestActivityCell = ViewBindings.findChildViewById(rootView, id);
      if (longestActivityCell == null) {
        break missingId;
      }
      ItemStatisticsSporttypeValueCellBinding binding_longestActivityCell = ItemStatisticsSporttypeValueCellBinding.bind(longestActivityCell);

      id = R.id.longestDistanceCell;
      View longestDistanceCell = ViewBindings.findChildViewById(rootView, id);
      if (longestDistanceCell == null) {
        break missingId;
      }
      ItemStatisticsSporttypeValueCellBinding binding_longestDistanceCell = ItemStatisticsSporttypeValueCellBinding.bind(longestDistanceCell);

      id = R.id.mostAltiUpCell;
      View mostAltiUpCell = ViewBindings.findChildViewById(rootView, id);
      if (mostAltiUpCell == null) {
        break missingId;
      }
      ItemStatisticsSporttypeValueCellBinding binding_mostAltiUpCell = ItemStatisticsSporttypeValueCellBinding.bind(mostAltiUpCell);

      id = R.id.sportTypeIcon;
      ImageView sportTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeIcon == null) {
        break missingId;
      }

      id = R.id.sportTypeName;
      TextView sportTypeName = ViewBindings.findChildViewById(rootView, id);
      if (sportTypeName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all seven lookups succeed, so a wrong root type is
      // reported only once every child is present.
      return new ItemStatisticsPersonalBestsBinding((RelativeLayout) rootView,
          binding_fastestActivityCell, header, binding_longestActivityCell,
          binding_longestDistanceCell, binding_mostAltiUpCell, sportTypeIcon, sportTypeName);
    }
    // id still holds whichever lookup broke out, so the message names the first missing view in
    // check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
