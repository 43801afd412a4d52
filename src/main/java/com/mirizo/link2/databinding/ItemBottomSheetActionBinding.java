/*
 * Gives typed access to the item_bottom_sheet_action layout: a ConstraintLayout root containing an
 * icon and a text view. inflate produces the tree and calls bind, which checks the two child ids.
 * bind throws a NullPointerException naming the first missing id, or otherwise returns a holder
 * built by the private constructor.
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

public final class ItemBottomSheetActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView; bind assigns it from the root rather than
   * from a lookup.
   */
  @NonNull
  public final ConstraintLayout bottomSheetActionContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private ItemBottomSheetActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetActionContainer, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.bottomSheetActionContainer = bottomSheetActionContainer;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ItemBottomSheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a wrong root type fails with ClassCastException ahead
      // of the missing-id checks. No break can happen before id is first assigned, so id always
      // has a value when the error path reads it.
      ConstraintLayout bottomSheetActionContainer = (ConstraintLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ItemBottomSheetActionBinding((ConstraintLayout) rootView,
          bottomSheetActionContainer, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
