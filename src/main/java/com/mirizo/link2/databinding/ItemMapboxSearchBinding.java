/*
 * Binds a search-result row under a RelativeLayout root, holding title and subtitle texts, an icon
 * and a LinearLayout chip for adding a house number. Both inflate overloads end in bind, which
 * finds the four children in order. It returns the binding, or throws a NullPointerException
 * naming the first id not found.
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

public final class ItemMapboxSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout; the lookup result is assigned to that type, so a view of another class
   * under this id fails the assignment with ClassCastException.
   */
  @NonNull
  public final LinearLayout chipAddHouseNumber;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private; bind supplies each argument only after its lookup returned non-null.
   */
  private ItemMapboxSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout chipAddHouseNumber, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.chipAddHouseNumber = chipAddHouseNumber;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapboxSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapboxSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the row's root, not the parent; the explicit addView attaches it
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mapbox_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapboxSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in id.
    int id;
    // Lookups stop at the first null, so with icon and title both absent the message names icon.
    missingId: {
      id = R.id.chipAddHouseNumber;
      LinearLayout chipAddHouseNumber = ViewBindings.findChildViewById(rootView, id);
      if (chipAddHouseNumber == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root throws ClassCastException here.
      return new ItemMapboxSearchBinding((RelativeLayout) rootView, chipAddHouseNumber, icon,
          subtitle, title);
    }
    // id is still the failed lookup's id; getResourceName gives its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
