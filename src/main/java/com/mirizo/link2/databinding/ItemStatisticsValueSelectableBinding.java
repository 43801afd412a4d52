/*
 * Holds direct references to the views of the item_statistics_value_selectable layout: a
 * LinearLayout root with an icon, a selection indicator and three text views. Both inflate
 * overloads end in bind, and callers can also pass an already inflated root straight to bind. bind
 * looks up each required child once, so later code reads the fields instead of searching the view
 * tree again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

/**
 * Instances only come from bind because the constructor is private, and every field is set once
 * and never reassigned.
 */
public final class ItemStatisticsValueSelectableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout selectionIndicator;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView valueUnit;

  private ItemStatisticsValueSelectableBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull ConstraintLayout selectionIndicator,
      @NonNull TextView text, @NonNull TextView value, @NonNull TextView valueUnit) {
    this.rootView = rootView;
    this.icon = icon;
    this.selectionIndicator = selectionIndicator;
    this.text = text;
    this.value = value;
    this.valueUnit = valueUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsValueSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container to resolve its layout parameters
    // against, and it is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsValueSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false still lets parent supply the root's layout parameters. The add
    // happens below only when asked, so bind always receives the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.item_statistics_value_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsValueSelectableBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Because id is set before each lookup, a break reports the first absent child in the order
      // icon, selectionIndicator, text, value, valueUnit.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      ConstraintLayout selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.valueUnit;
      TextView valueUnit = ViewBindings.findChildViewById(rootView, id);
      if (valueUnit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, and any other root type fails here
      // with a ClassCastException.
      return new ItemStatisticsValueSelectableBinding((LinearLayout) rootView, icon,
          selectionIndicator, text, value, valueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
