/*
 * Binds the item_live_trip_subvalue layout, exposing four text views for a placeholder, a title, a
 * unit and a value. inflate creates the tree and bind looks each text view up below the root in
 * that order. It returns a binding only when all four exist, and otherwise throws a
 * NullPointerException that names the first missing id.
 */
package com.mirizo.link2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirizo.link2.R;

public final class ItemLiveTripSubvalueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  private ItemLiveTripSubvalueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView placeholder, @NonNull TextView title, @NonNull TextView unit,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.title = title;
    this.unit = unit;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveTripSubvalueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveTripSubvalueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach turned off so the root gets parent-based layout params without being
    // added twice; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_live_trip_subvalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveTripSubvalueBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup; if title and unit are both missing, only title is
    // reported, because the break happens at the first gap.
    missingId: {
      id = R.id.placeholder;
      TextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemLiveTripSubvalueBinding((ConstraintLayout) rootView, placeholder, title, unit,
          value);
    }
    // Reached only through a break, so id is the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
