/*
 * Binds the single-value template row: a value text with its title and unit texts, plus a warning
 * icon, all under a ConstraintLayout root. Both inflate overloads end in bind, which resolves the
 * four views in order. It either returns a filled binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTripTemplateItemSingleValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView valueTitle;

  @NonNull
  public final TextView valueUnit;

  @NonNull
  public final ImageView warningIcon;

  /**
   * Private, so instances come only from bind, after each of the four lookups has returned
   * non-null.
   */
  private ItemLiveTripTemplateItemSingleValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView value, @NonNull TextView valueTitle, @NonNull TextView valueUnit,
      @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.value = value;
    this.valueTitle = valueTitle;
    this.valueUnit = valueUnit;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripTemplateItemSingleValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripTemplateItemSingleValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, not the parent.
    // The parent, when passed, only supplies layout params, and the attach step below then adds
    // the root. That step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_trip_template_item_single_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripTemplateItemSingleValueBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Lookups stop at the first null. With valueUnit and warningIcon both absent, the exception
    // names valueUnit.
    missingId: {
      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.valueTitle;
      TextView valueTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueTitle == null) {
        break missingId;
      }

      id = R.id.valueUnit;
      TextView valueUnit = ViewBindings.findChildViewById(rootView, id);
      if (valueUnit == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemLiveTripTemplateItemSingleValueBinding((ConstraintLayout) rootView, value,
          valueTitle, valueUnit, warningIcon);
    }
    // id holds the lookup that came back null; getResourceName renders it as package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
