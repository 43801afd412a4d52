/*
 * Wraps one legend-entry row and keeps direct references to its colour image and its two text
 * views, so callers can read them without repeated lookups. Both inflate methods build the row
 * from R.layout.item_legend_entry and pass its root to bind. bind resolves the three children by
 * id and throws if any of them is absent. bind can also be called directly on a row that was
 * inflated somewhere else.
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
 * Instances come only from bind, so every public field holds a view that was actually found under
 * the root.
 */
public final class ItemLegendEntryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView color;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ItemLegendEntryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView color,
      @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.color = color;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegendEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegendEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to true would return the parent rather than the row, so the row is
    // always inflated unattached and added below; the parent is still passed so the row gets
    // layout params that fit it.
    View root = inflater.inflate(R.layout.item_legend_entry, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegendEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so on leaving the block id names the first absent
    // view, checked in the order color, label, value.
    missingId: {
      id = R.id.color;
      ImageView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here instead of the missing-view error.
      return new ItemLegendEntryBinding((RelativeLayout) rootView, color, label, value);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
